/*
 * Checks the generated data-binding glue. Every layout must inflate to its own binding class, and
 * resource qualifiers must pick the land and sw600dp-land variants. A binding must also be found
 * again from its root view. DataBinderMapperImpl must map view tags to layout ids, map BR ids to
 * names, and reject missing or unknown tags. All inflation goes through DataBindingUtil with no
 * parent, so the mapper picks the binding class from the tag on the layout's root.
 */
package org.brarovio.vpn.databinding

import android.app.Application
import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.brarovio.vpn.DataBinderMapperImpl
import org.brarovio.vpn.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
class DataBindingTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()

    /**
     * Inflates detached, with a null parent and no attaching. The !! turns a null binding into a
     * NullPointerException.
     */
    private fun inflate(layout: Int) =
        DataBindingUtil.inflate<LayoutBinding>(LayoutInflater.from(context), layout, null, false)!!

    /**
     * Maps every data-binding layout to the implementation class it must inflate to under the
     * default qualifiers.
     */
    private val layouts = mapOf(
        R.layout.activity_main to ActivityMainBindingImpl::class, R.layout.app_item_view to AppItemViewBindingImpl::class,
        R.layout.bridge_request_entry_view to BridgeRequestEntryViewBindingImpl::class, R.layout.chip_item to ChipItemBindingImpl::class,
        R.layout.error_dns to ErrorDnsBindingImpl::class, R.layout.exitnode_item_view to ExitnodeItemViewBindingImpl::class,
        R.layout.fragment_about to FragmentAboutBindingImpl::class, R.layout.fragment_beta_info to FragmentBetaInfoBindingImpl::class,
        R.layout.fragment_bridgebot to FragmentBridgebotBindingImpl::class, R.layout.fragment_bridgelines to FragmentBridgelinesBindingImpl::class,
        R.layout.fragment_bridgesettings to FragmentBridgesettingsBindingImpl::class, R.layout.fragment_configure to FragmentConfigureBindingImpl::class,
        R.layout.fragment_connect to FragmentConnectBindingImpl::class,
        R.layout.fragment_contact_support_bottom_sheet to FragmentContactSupportBottomSheetBindingImpl::class,
        R.layout.fragment_dialog to FragmentDialogBindingImpl::class, R.layout.fragment_exit_selection to FragmentExitSelectionBindingImpl::class,
        R.layout.fragment_help to FragmentHelpBindingImpl::class, R.layout.fragment_iconsetting to FragmentIconsettingBindingImpl::class,
        R.layout.fragment_logging to FragmentLoggingBindingImpl::class, R.layout.fragment_offline_help to FragmentOfflineHelpBindingImpl::class,
        R.layout.fragment_report_bug_bottom_sheet to FragmentReportBugBottomSheetBindingImpl::class,
        R.layout.horizontal_recycler_view_item to HorizontalRecyclerViewItemBindingImpl::class,
        R.layout.icon_text_entry_view to IconTextEntryViewBindingImpl::class,
        R.layout.include_connection_stats to IncludeConnectionStatsBindingImpl::class,
        R.layout.include_error_frame to IncludeErrorFrameBindingImpl::class, R.layout.log_item to LogItemBindingImpl::class,
        R.layout.radio_button_item_view to RadioButtonItemViewBindingImpl::class,
    )

    @Test
    fun eachLayoutInflatesToItsBinding() {
        // mapOf keeps only the last value for a repeated key, so a layout listed twice would leave
        // 26 entries and fail this check.
        assertEquals(27, layouts.size)
        // Compares KClass objects exactly, so a Land variant or any other subclass would fail
        // here.
        layouts.forEach { (layout, binding) -> assertEquals(binding, inflate(layout)::class) }
    }

    @Test
    @Config(qualifiers = "land")
    fun landVariantsInflateToTheirBindings() {
        // Under the land qualifier these three layouts resolve to their land files, whose root
        // tags make the mapper choose the Land bindings.
        assertEquals(FragmentHelpBindingLandImpl::class, inflate(R.layout.fragment_help)::class)
        assertEquals(FragmentConnectBindingLandImpl::class, inflate(R.layout.fragment_connect)::class)
        assertEquals(IncludeErrorFrameBindingLandImpl::class, inflate(R.layout.include_error_frame)::class)
    }

    @Test
    @Config(qualifiers = "sw600dp-land")
    fun aLargeLandscapeScreenTakesTheSw600dpVariant() {
        // Here fragment_connect must take the sw600dp-land variant rather than the plain land one.
        assertEquals(FragmentConnectBindingSw600dpLandImpl::class, inflate(R.layout.fragment_connect)::class)
    }

    @Test
    fun bindAndGetBindingFindTheInflatedBinding() {
        val binding = inflate(R.layout.log_item)
        // Both calls must return the binding already attached to the root view, not build a second
        // instance.
        assertSame(binding, DataBindingUtil.getBinding<LayoutBinding>(binding.root))
        assertSame(binding, DataBindingUtil.bind<LayoutBinding>(binding.root))
    }

    @Test
    fun theMapperMapsTagsAndBrIds() {
        val mapper = DataBinderMapperImpl()
        // A tag has the form folder/layout_index. The sw600dp-land folder still maps to the single
        // layout id that all variants of fragment_connect share.
        assertEquals(R.layout.fragment_connect, mapper.getLayoutId("layout-sw600dp-land/fragment_connect_0"))
        // An unknown tag and a null tag both give 0 rather than throwing.
        assertEquals(0, mapper.getLayoutId("layout/unknown_0"))
        assertEquals(0, mapper.getLayoutId(null))
        // As asserted, BR id 0 is _all, 1 is handler and 2 is viewModel.
        assertEquals(listOf("_all", "handler", "viewModel"), (0..2).map { DataBindingUtil.convertBrIdToString(it) })
    }

    @Test
    fun aMissingOrWrongTagFails() {
        val mapper = DataBinderMapperImpl()
        // A view with no tag throws a RuntimeException with exactly this message.
        val error = assertThrows(RuntimeException::class.java) { mapper.getDataBinder(null, View(context), R.layout.log_item) }
        assertEquals("view must have a tag", error.message)
        val view = View(context).apply { tag = "layout-land/log_item_0" }
        // A tag naming a variant the mapper does not accept for log_item must throw
        // IllegalArgumentException, not fall back to the default binding.
        assertThrows(IllegalArgumentException::class.java) { mapper.getDataBinder(null, view, R.layout.log_item) }
    }
}
