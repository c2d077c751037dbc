/*
 * Gives each of the data-binding layouts a binding class that binds nothing. LayoutBinding fills
 * in every ViewDataBinding hook so that it reports no variables, no watched fields and no pending
 * work. The one thing it does at construction is tag its root view. The per-layout classes below
 * only give each layout a type of its own. Once a binding is constructed, nothing needs to be
 * called on it for its views to be right, because no view takes a value from the binding.
 */
package org.brarovio.vpn.databinding

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding

/**
 * What the layouts' binding classes share. None of the layouts binds a variable or a view, so a
 * binding only records itself on its root, where DataBindingUtil.getBinding and bind find it.
 */
abstract class LayoutBinding(bindingComponent: DataBindingComponent?, root: View) :
    ViewDataBinding(bindingComponent, root, 0) {
    /**
     * The 0 passed to ViewDataBinding means it tracks no observable fields. Tagging happens at
     * construction, so DataBindingUtil.getBinding on the root finds this binding as soon as it
     * exists rather than returning null.
     */
    init {
        setRootTag(root)
    }

    /**
     * There are no tracked fields, and false tells the base class that no change calls for a
     * rebind.
     */
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int) = false

    /**
     * False reports that the layout declares no variable with this id, so the value is dropped
     * rather than stored.
     */
    override fun setVariable(variableId: Int, value: Any?) = false

    /**
     * executePendingBindings ends up here. With no bound expressions, there is nothing to write
     * into the views.
     */
    override fun executeBindings() {}

    /**
     * There is no expression to mark dirty, so no rebind is scheduled.
     */
    override fun invalidateAll() {}

    /**
     * Stays false whatever has been set, so a caller that checks before binding finds no work.
     */
    override fun hasPendingBindings() = false
}

/**
 * Every class from here down is an empty subclass. All behaviour comes from LayoutBinding, and
 * each class exists only so that its layout has a binding type to construct.
 */
class ActivityMainBindingImpl(bindingComponent: DataBindingComponent?, root: View) : LayoutBinding(bindingComponent, root)

class AppItemViewBindingImpl(bindingComponent: DataBindingComponent?, root: View) : LayoutBinding(bindingComponent, root)

class BridgeRequestEntryViewBindingImpl(bindingComponent: DataBindingComponent?, root: View) : LayoutBinding(bindingComponent, root)

class ChipItemBindingImpl(bindingComponent: DataBindingComponent?, root: View) : LayoutBinding(bindingComponent, root)

class ErrorDnsBindingImpl(bindingComponent: DataBindingComponent?, root: View) : LayoutBinding(bindingComponent, root)

class ExitnodeItemViewBindingImpl(bindingComponent: DataBindingComponent?, root: View) : LayoutBinding(bindingComponent, root)

class FragmentAboutBindingImpl(bindingComponent: DataBindingComponent?, root: View) : LayoutBinding(bindingComponent, root)

class FragmentBetaInfoBindingImpl(bindingComponent: DataBindingComponent?, root: View) : LayoutBinding(bindingComponent, root)

class FragmentBridgebotBindingImpl(bindingComponent: DataBindingComponent?, root: View) : LayoutBinding(bindingComponent, root)

class FragmentBridgebotBindingLandImpl(bindingComponent: DataBindingComponent?, root: View) : LayoutBinding(bindingComponent, root)

class FragmentBridgelinesBindingImpl(bindingComponent: DataBindingComponent?, root: View) : LayoutBinding(bindingComponent, root)

class FragmentBridgesettingsBindingImpl(bindingComponent: DataBindingComponent?, root: View) : LayoutBinding(bindingComponent, root)

class FragmentBridgesettingsBindingLandImpl(bindingComponent: DataBindingComponent?, root: View) : LayoutBinding(bindingComponent, root)

class FragmentConfigureBindingImpl(bindingComponent: DataBindingComponent?, root: View) : LayoutBinding(bindingComponent, root)

class FragmentConnectBindingImpl(bindingComponent: DataBindingComponent?, root: View) : LayoutBinding(bindingComponent, root)

/**
 * FragmentConnect has three classes, and FragmentBridgebot, FragmentBridgesettings, FragmentHelp,
 * FragmentIconsetting and IncludeErrorFrame have two each. None adds anything, so all variants of
 * a layout behave the same.
 */
class FragmentConnectBindingLandImpl(bindingComponent: DataBindingComponent?, root: View) : LayoutBinding(bindingComponent, root)

class FragmentConnectBindingSw600dpLandImpl(bindingComponent: DataBindingComponent?, root: View) : LayoutBinding(bindingComponent, root)

class FragmentContactSupportBottomSheetBindingImpl(bindingComponent: DataBindingComponent?, root: View) : LayoutBinding(bindingComponent, root)

class FragmentDialogBindingImpl(bindingComponent: DataBindingComponent?, root: View) : LayoutBinding(bindingComponent, root)

class FragmentExitSelectionBindingImpl(bindingComponent: DataBindingComponent?, root: View) : LayoutBinding(bindingComponent, root)

class FragmentHelpBindingImpl(bindingComponent: DataBindingComponent?, root: View) : LayoutBinding(bindingComponent, root)

class FragmentHelpBindingLandImpl(bindingComponent: DataBindingComponent?, root: View) : LayoutBinding(bindingComponent, root)

class FragmentIconsettingBindingImpl(bindingComponent: DataBindingComponent?, root: View) : LayoutBinding(bindingComponent, root)

class FragmentIconsettingBindingLandImpl(bindingComponent: DataBindingComponent?, root: View) : LayoutBinding(bindingComponent, root)

class FragmentLoggingBindingImpl(bindingComponent: DataBindingComponent?, root: View) : LayoutBinding(bindingComponent, root)

class FragmentOfflineHelpBindingImpl(bindingComponent: DataBindingComponent?, root: View) : LayoutBinding(bindingComponent, root)

class FragmentReportBugBottomSheetBindingImpl(bindingComponent: DataBindingComponent?, root: View) : LayoutBinding(bindingComponent, root)

class HorizontalRecyclerViewItemBindingImpl(bindingComponent: DataBindingComponent?, root: View) : LayoutBinding(bindingComponent, root)

class IconTextEntryViewBindingImpl(bindingComponent: DataBindingComponent?, root: View) : LayoutBinding(bindingComponent, root)

class IncludeConnectionStatsBindingImpl(bindingComponent: DataBindingComponent?, root: View) : LayoutBinding(bindingComponent, root)

class IncludeErrorFrameBindingImpl(bindingComponent: DataBindingComponent?, root: View) : LayoutBinding(bindingComponent, root)

class IncludeErrorFrameBindingLandImpl(bindingComponent: DataBindingComponent?, root: View) : LayoutBinding(bindingComponent, root)

class LogItemBindingImpl(bindingComponent: DataBindingComponent?, root: View) : LayoutBinding(bindingComponent, root)

class RadioButtonItemViewBindingImpl(bindingComponent: DataBindingComponent?, root: View) : LayoutBinding(bindingComponent, root)
