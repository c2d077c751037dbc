/*
 * Maps this app's layout resource ids and view tags to concrete ViewDataBinding classes. In
 * getDataBinder, a layout id is first turned into a small local number through a sparse table, and
 * that number picks a switch branch. The branch compares the root view's tag string with the tag
 * of each resource variant of that layout (default, landscape, wide landscape) and builds the
 * matching binding class, or throws. getLayoutId runs the other way, turning a tag back into a
 * layout id through a hash map, and convertBrIdToString names the three binding variable ids. Both
 * nested holder classes fill their tables when first used.
 */
package org.brarovio.vpn;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.brarovio.vpn.databinding.ActivityMainBindingImpl;
import org.brarovio.vpn.databinding.AppItemViewBindingImpl;
import org.brarovio.vpn.databinding.BridgeRequestEntryViewBindingImpl;
import org.brarovio.vpn.databinding.ChipItemBindingImpl;
import org.brarovio.vpn.databinding.ErrorDnsBindingImpl;
import org.brarovio.vpn.databinding.ExitnodeItemViewBindingImpl;
import org.brarovio.vpn.databinding.FragmentAboutBindingImpl;
import org.brarovio.vpn.databinding.FragmentBetaInfoBindingImpl;
import org.brarovio.vpn.databinding.FragmentBridgebotBindingImpl;
import org.brarovio.vpn.databinding.FragmentBridgebotBindingLandImpl;
import org.brarovio.vpn.databinding.FragmentBridgelinesBindingImpl;
import org.brarovio.vpn.databinding.FragmentBridgesettingsBindingImpl;
import org.brarovio.vpn.databinding.FragmentBridgesettingsBindingLandImpl;
import org.brarovio.vpn.databinding.FragmentConfigureBindingImpl;
import org.brarovio.vpn.databinding.FragmentConnectBindingImpl;
import org.brarovio.vpn.databinding.FragmentConnectBindingLandImpl;
import org.brarovio.vpn.databinding.FragmentConnectBindingSw600dpLandImpl;
import org.brarovio.vpn.databinding.FragmentContactSupportBottomSheetBindingImpl;
import org.brarovio.vpn.databinding.FragmentDialogBindingImpl;
import org.brarovio.vpn.databinding.FragmentExitSelectionBindingImpl;
import org.brarovio.vpn.databinding.FragmentHelpBindingImpl;
import org.brarovio.vpn.databinding.FragmentHelpBindingLandImpl;
import org.brarovio.vpn.databinding.FragmentIconsettingBindingImpl;
import org.brarovio.vpn.databinding.FragmentIconsettingBindingLandImpl;
import org.brarovio.vpn.databinding.FragmentLoggingBindingImpl;
import org.brarovio.vpn.databinding.FragmentOfflineHelpBindingImpl;
import org.brarovio.vpn.databinding.FragmentReportBugBottomSheetBindingImpl;
import org.brarovio.vpn.databinding.HorizontalRecyclerViewItemBindingImpl;
import org.brarovio.vpn.databinding.IconTextEntryViewBindingImpl;
import org.brarovio.vpn.databinding.IncludeConnectionStatsBindingImpl;
import org.brarovio.vpn.databinding.IncludeErrorFrameBindingImpl;
import org.brarovio.vpn.databinding.IncludeErrorFrameBindingLandImpl;
import org.brarovio.vpn.databinding.LogItemBindingImpl;
import org.brarovio.vpn.databinding.RadioButtonItemViewBindingImpl;

/**
 * All state is static and filled in static initializers, and no method here writes to it
 * afterwards, so every instance answers the same way.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local ids run from 1 to 27, and each one is used by exactly one switch case in getDataBinder.
   * They must stay above zero, because SparseIntArray.get returns 0 for a missing key, and 0 is
   * how getDataBinder recognises a layout this mapper does not handle.
   */
  private static final int LAYOUT_ACTIVITYMAIN = 1;

  private static final int LAYOUT_APPITEMVIEW = 2;

  private static final int LAYOUT_BRIDGEREQUESTENTRYVIEW = 3;

  private static final int LAYOUT_CHIPITEM = 4;

  private static final int LAYOUT_ERRORDNS = 5;

  private static final int LAYOUT_EXITNODEITEMVIEW = 6;

  private static final int LAYOUT_FRAGMENTABOUT = 7;

  private static final int LAYOUT_FRAGMENTBETAINFO = 8;

  private static final int LAYOUT_FRAGMENTBRIDGEBOT = 9;

  private static final int LAYOUT_FRAGMENTBRIDGELINES = 10;

  private static final int LAYOUT_FRAGMENTBRIDGESETTINGS = 11;

  private static final int LAYOUT_FRAGMENTCONFIGURE = 12;

  private static final int LAYOUT_FRAGMENTCONNECT = 13;

  private static final int LAYOUT_FRAGMENTCONTACTSUPPORTBOTTOMSHEET = 14;

  private static final int LAYOUT_FRAGMENTDIALOG = 15;

  private static final int LAYOUT_FRAGMENTEXITSELECTION = 16;

  private static final int LAYOUT_FRAGMENTHELP = 17;

  private static final int LAYOUT_FRAGMENTICONSETTING = 18;

  private static final int LAYOUT_FRAGMENTLOGGING = 19;

  private static final int LAYOUT_FRAGMENTOFFLINEHELP = 20;

  private static final int LAYOUT_FRAGMENTREPORTBUGBOTTOMSHEET = 21;

  private static final int LAYOUT_HORIZONTALRECYCLERVIEWITEM = 22;

  private static final int LAYOUT_ICONTEXTENTRYVIEW = 23;

  private static final int LAYOUT_INCLUDECONNECTIONSTATS = 24;

  private static final int LAYOUT_INCLUDEERRORFRAME = 25;

  private static final int LAYOUT_LOGITEM = 26;

  private static final int LAYOUT_RADIOBUTTONITEMVIEW = 27;

  /**
   * The initial capacity of 27 matches the 27 puts below. It is only a starting size, so adding a
   * layout still works without changing it.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(27);

  static {
    // Keys are R.layout resource ids. A landscape or sw600dp variant shares its base layout's
    // resource id, so it needs no entry of its own here; the variants are told apart later by the
    // view tag.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.app_item_view, LAYOUT_APPITEMVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bridge_request_entry_view, LAYOUT_BRIDGEREQUESTENTRYVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chip_item, LAYOUT_CHIPITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.error_dns, LAYOUT_ERRORDNS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.exitnode_item_view, LAYOUT_EXITNODEITEMVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_about, LAYOUT_FRAGMENTABOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_beta_info, LAYOUT_FRAGMENTBETAINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_bridgebot, LAYOUT_FRAGMENTBRIDGEBOT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_bridgelines, LAYOUT_FRAGMENTBRIDGELINES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_bridgesettings, LAYOUT_FRAGMENTBRIDGESETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_configure, LAYOUT_FRAGMENTCONFIGURE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_connect, LAYOUT_FRAGMENTCONNECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_contact_support_bottom_sheet, LAYOUT_FRAGMENTCONTACTSUPPORTBOTTOMSHEET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_dialog, LAYOUT_FRAGMENTDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_exit_selection, LAYOUT_FRAGMENTEXITSELECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_help, LAYOUT_FRAGMENTHELP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_iconsetting, LAYOUT_FRAGMENTICONSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_logging, LAYOUT_FRAGMENTLOGGING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_offline_help, LAYOUT_FRAGMENTOFFLINEHELP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_report_bug_bottom_sheet, LAYOUT_FRAGMENTREPORTBUGBOTTOMSHEET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horizontal_recycler_view_item, LAYOUT_HORIZONTALRECYCLERVIEWITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.icon_text_entry_view, LAYOUT_ICONTEXTENTRYVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_connection_stats, LAYOUT_INCLUDECONNECTIONSTATS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_error_frame, LAYOUT_INCLUDEERRORFRAME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.log_item, LAYOUT_LOGITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.radio_button_item_view, LAYOUT_RADIOBUTTONITEMVIEW);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown layoutId gives 0 here, not an exception. That keeps the method quiet for layouts
    // this mapper does not own.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known to be ours, so views from unknown layouts
      // are never checked for a tag.
      final Object tag = view.getTag();
      // For a known layout, a missing tag is an error and not a null result. Without a tag there
      // is no way to choose between the variants.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case either returns a new binding or throws IllegalArgumentException, so the null at
      // the end is reached only for unknown layout ids.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYMAIN: {
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_APPITEMVIEW: {
          if ("layout/app_item_view_0".equals(tag)) {
            return new AppItemViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for app_item_view is invalid. Received: " + tag);
        }
        case  LAYOUT_BRIDGEREQUESTENTRYVIEW: {
          if ("layout/bridge_request_entry_view_0".equals(tag)) {
            return new BridgeRequestEntryViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bridge_request_entry_view is invalid. Received: " + tag);
        }
        case  LAYOUT_CHIPITEM: {
          if ("layout/chip_item_0".equals(tag)) {
            return new ChipItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for chip_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ERRORDNS: {
          if ("layout/error_dns_0".equals(tag)) {
            return new ErrorDnsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for error_dns is invalid. Received: " + tag);
        }
        case  LAYOUT_EXITNODEITEMVIEW: {
          if ("layout/exitnode_item_view_0".equals(tag)) {
            return new ExitnodeItemViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for exitnode_item_view is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTABOUT: {
          if ("layout/fragment_about_0".equals(tag)) {
            return new FragmentAboutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_about is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBETAINFO: {
          if ("layout/fragment_beta_info_0".equals(tag)) {
            return new FragmentBetaInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_beta_info is invalid. Received: " + tag);
        }
        // A layout with several resource variants gets one equality test per variant tag. Because
        // each test is an exact string match, the order of the tests does not affect which class
        // is chosen.
        case  LAYOUT_FRAGMENTBRIDGEBOT: {
          if ("layout-land/fragment_bridgebot_0".equals(tag)) {
            return new FragmentBridgebotBindingLandImpl(component, view);
          }
          if ("layout/fragment_bridgebot_0".equals(tag)) {
            return new FragmentBridgebotBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_bridgebot is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBRIDGELINES: {
          if ("layout/fragment_bridgelines_0".equals(tag)) {
            return new FragmentBridgelinesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_bridgelines is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBRIDGESETTINGS: {
          if ("layout-land/fragment_bridgesettings_0".equals(tag)) {
            return new FragmentBridgesettingsBindingLandImpl(component, view);
          }
          if ("layout/fragment_bridgesettings_0".equals(tag)) {
            return new FragmentBridgesettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_bridgesettings is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCONFIGURE: {
          if ("layout/fragment_configure_0".equals(tag)) {
            return new FragmentConfigureBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_configure is invalid. Received: " + tag);
        }
        // fragment_connect has three variants, so three tags are tested. A tag such as
        // "layout-port/fragment_connect_0" matches none of them and ends in the
        // IllegalArgumentException, which includes the tag that was received.
        case  LAYOUT_FRAGMENTCONNECT: {
          if ("layout-land/fragment_connect_0".equals(tag)) {
            return new FragmentConnectBindingLandImpl(component, view);
          }
          if ("layout-sw600dp-land/fragment_connect_0".equals(tag)) {
            return new FragmentConnectBindingSw600dpLandImpl(component, view);
          }
          if ("layout/fragment_connect_0".equals(tag)) {
            return new FragmentConnectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_connect is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCONTACTSUPPORTBOTTOMSHEET: {
          if ("layout/fragment_contact_support_bottom_sheet_0".equals(tag)) {
            return new FragmentContactSupportBottomSheetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_contact_support_bottom_sheet is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDIALOG: {
          if ("layout/fragment_dialog_0".equals(tag)) {
            return new FragmentDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTEXITSELECTION: {
          if ("layout/fragment_exit_selection_0".equals(tag)) {
            return new FragmentExitSelectionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_exit_selection is invalid. Received: " + tag);
        }
        // Here the default tag is tested before the landscape tag, which is the reverse of the
        // order in other cases. Since the matches are exact, the result is the same either way.
        case  LAYOUT_FRAGMENTHELP: {
          if ("layout/fragment_help_0".equals(tag)) {
            return new FragmentHelpBindingImpl(component, view);
          }
          if ("layout-land/fragment_help_0".equals(tag)) {
            return new FragmentHelpBindingLandImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_help is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTICONSETTING: {
          if ("layout/fragment_iconsetting_0".equals(tag)) {
            return new FragmentIconsettingBindingImpl(component, view);
          }
          if ("layout-land/fragment_iconsetting_0".equals(tag)) {
            return new FragmentIconsettingBindingLandImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_iconsetting is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLOGGING: {
          if ("layout/fragment_logging_0".equals(tag)) {
            return new FragmentLoggingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_logging is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTOFFLINEHELP: {
          if ("layout/fragment_offline_help_0".equals(tag)) {
            return new FragmentOfflineHelpBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_offline_help is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTREPORTBUGBOTTOMSHEET: {
          if ("layout/fragment_report_bug_bottom_sheet_0".equals(tag)) {
            return new FragmentReportBugBottomSheetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_report_bug_bottom_sheet is invalid. Received: " + tag);
        }
        case  LAYOUT_HORIZONTALRECYCLERVIEWITEM: {
          if ("layout/horizontal_recycler_view_item_0".equals(tag)) {
            return new HorizontalRecyclerViewItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for horizontal_recycler_view_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ICONTEXTENTRYVIEW: {
          if ("layout/icon_text_entry_view_0".equals(tag)) {
            return new IconTextEntryViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for icon_text_entry_view is invalid. Received: " + tag);
        }
        case  LAYOUT_INCLUDECONNECTIONSTATS: {
          if ("layout/include_connection_stats_0".equals(tag)) {
            return new IncludeConnectionStatsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for include_connection_stats is invalid. Received: " + tag);
        }
        // include_error_frame has a default and a landscape binding class. Its tag decides which
        // class wraps the view.
        case  LAYOUT_INCLUDEERRORFRAME: {
          if ("layout-land/include_error_frame_0".equals(tag)) {
            return new IncludeErrorFrameBindingLandImpl(component, view);
          }
          if ("layout/include_error_frame_0".equals(tag)) {
            return new IncludeErrorFrameBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for include_error_frame is invalid. Received: " + tag);
        }
        case  LAYOUT_LOGITEM: {
          if ("layout/log_item_0".equals(tag)) {
            return new LogItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for log_item is invalid. Received: " + tag);
        }
        case  LAYOUT_RADIOBUTTONITEMVIEW: {
          if ("layout/radio_button_item_view_0".equals(tag)) {
            return new RadioButtonItemViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for radio_button_item_view is invalid. Received: " + tag);
        }
      }
    }
    // Reached when SparseIntArray returned 0, meaning the layout id is not in
    // INTERNAL_LAYOUT_ID_LOOKUP.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, which is what makes the later views[0]
    // access valid.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Known layouts still need a tag on the first view; a missing tag throws just as in the
    // single-view method.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Every call that does not throw returns null, whether or not the layout id is known.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0 straight away, the same result an unmatched tag would give.
    if (tag == null) {
      return 0;
    }
    // The first call here triggers class initialization of InnerLayoutIdLookup, which fills the
    // map once. For example, "layout-land/fragment_help_0" yields R.layout.fragment_help, while
    // "layout/fragment_help_1" yields null.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check comes before unboxing, because unboxing a missing value would throw
    // NullPointerException; unmatched tags become 0 instead.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for any id other than 0, 1 or 2, so callers can receive null.
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 matches the single dependency added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds the id-to-name table for binding variables. As a static nested class, it is initialized
   * only when convertBrIdToString first reads sKeys.
   */
  private static class InnerBrLookup {
    /**
     * Capacity 3 matches the three entries put below.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(3);

    static {
      // Id 0 is named "_all", and ids 1 and 2 name the handler and viewModel variables.
      sKeys.put(0, "_all");
      sKeys.put(1, "handler");
      sKeys.put(2, "viewModel");
    }
  }

  /**
   * Holds the tag-to-layout-id table. Its static block runs on the first call to getLayoutId, not
   * when the outer class loads.
   */
  private static class InnerLayoutIdLookup {
    /**
     * There are 34 entries but only 27 layouts, because landscape and sw600dp variants add extra
     * tags. An initial capacity of 34 gives a 64-slot table with a resize threshold of 48 under
     * the default 0.75 load factor, so filling it never resizes.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(34);

    static {
      sKeys.put("layout/activity_main_0", R.layout.activity_main);
      sKeys.put("layout/app_item_view_0", R.layout.app_item_view);
      sKeys.put("layout/bridge_request_entry_view_0", R.layout.bridge_request_entry_view);
      sKeys.put("layout/chip_item_0", R.layout.chip_item);
      sKeys.put("layout/error_dns_0", R.layout.error_dns);
      sKeys.put("layout/exitnode_item_view_0", R.layout.exitnode_item_view);
      sKeys.put("layout/fragment_about_0", R.layout.fragment_about);
      sKeys.put("layout/fragment_beta_info_0", R.layout.fragment_beta_info);
      // Two keys point to R.layout.fragment_bridgebot, so both its landscape and default tags map
      // back to the same layout id.
      sKeys.put("layout-land/fragment_bridgebot_0", R.layout.fragment_bridgebot);
      sKeys.put("layout/fragment_bridgebot_0", R.layout.fragment_bridgebot);
      sKeys.put("layout/fragment_bridgelines_0", R.layout.fragment_bridgelines);
      sKeys.put("layout-land/fragment_bridgesettings_0", R.layout.fragment_bridgesettings);
      sKeys.put("layout/fragment_bridgesettings_0", R.layout.fragment_bridgesettings);
      sKeys.put("layout/fragment_configure_0", R.layout.fragment_configure);
      sKeys.put("layout-land/fragment_connect_0", R.layout.fragment_connect);
      // fragment_connect contributes three keys, one for each variant tag tested in getDataBinder.
      // All of them map to one resource id.
      sKeys.put("layout-sw600dp-land/fragment_connect_0", R.layout.fragment_connect);
      sKeys.put("layout/fragment_connect_0", R.layout.fragment_connect);
      sKeys.put("layout/fragment_contact_support_bottom_sheet_0", R.layout.fragment_contact_support_bottom_sheet);
      sKeys.put("layout/fragment_dialog_0", R.layout.fragment_dialog);
      sKeys.put("layout/fragment_exit_selection_0", R.layout.fragment_exit_selection);
      sKeys.put("layout/fragment_help_0", R.layout.fragment_help);
      sKeys.put("layout-land/fragment_help_0", R.layout.fragment_help);
      sKeys.put("layout/fragment_iconsetting_0", R.layout.fragment_iconsetting);
      sKeys.put("layout-land/fragment_iconsetting_0", R.layout.fragment_iconsetting);
      sKeys.put("layout/fragment_logging_0", R.layout.fragment_logging);
      sKeys.put("layout/fragment_offline_help_0", R.layout.fragment_offline_help);
      sKeys.put("layout/fragment_report_bug_bottom_sheet_0", R.layout.fragment_report_bug_bottom_sheet);
      sKeys.put("layout/horizontal_recycler_view_item_0", R.layout.horizontal_recycler_view_item);
      sKeys.put("layout/icon_text_entry_view_0", R.layout.icon_text_entry_view);
      sKeys.put("layout/include_connection_stats_0", R.layout.include_connection_stats);
      // The tag strings here must match the ones tested in getDataBinder exactly. A tag present in
      // only one of the two places would resolve to a layout id but then fail to bind, or the
      // reverse.
      sKeys.put("layout-land/include_error_frame_0", R.layout.include_error_frame);
      sKeys.put("layout/include_error_frame_0", R.layout.include_error_frame);
      sKeys.put("layout/log_item_0", R.layout.log_item);
      // radio_button_item_view has only a default variant, so its single key is enough.
      sKeys.put("layout/radio_button_item_view_0", R.layout.radio_button_item_view);
    }
  }
}
