/*
 * Turns a layout resource id plus one or more inflated root views into the matching
 * ViewDataBinding, maps a root view's tag string back to a layout id, and maps a small integer id
 * to a property name. getLayoutId supplies the id that getDataBinder switches on, so both must
 * list the same layouts. An unknown tag yields 0 and an unknown id yields null.
 */
package android.databinding;

import android.view.View;

import com.nhn.android.naverdic.R;
import com.nhn.android.naverdic.databinding.SettingActivityBinding;
import com.nhn.android.naverdic.databinding.SettingActivityBrowsingManageAreaBinding;
import com.nhn.android.naverdic.databinding.SettingActivityNotificationAreaBinding;
import com.nhn.android.naverdic.databinding.SettingActivityQuicksearchAreaBinding;
import com.nhn.android.naverdic.databinding.SettingAppinfoActivityBinding;
import com.nhn.android.naverdic.wordbookplayer.databinding.FragmentPlayerSettingBinding;
import com.nhn.naverdic.module.abbyyocr.databinding.TooltipLayerBinding;

class DataBinderMapper {
  final static int TARGET_MIN_SDK = 19;

  public DataBinderMapper() {
  }

  /**
   * Each case returns directly, so binding stays null and is returned only when layoutId matches
   * no case.
   */
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    ViewDataBinding binding = null;
    switch(layoutId) {
      case R.layout.fragment_player_setting: {
        return FragmentPlayerSettingBinding.bind(view, bindingComponent);
      }
      case R.layout.setting_activity: {
        return SettingActivityBinding.bind(view, bindingComponent);
      }
      case R.layout.setting_activity_browsing_manage_area: {
        return SettingActivityBrowsingManageAreaBinding.bind(view, bindingComponent);
      }
      case R.layout.setting_activity_notification_area: {
        return SettingActivityNotificationAreaBinding.bind(view, bindingComponent);
      }
      case R.layout.setting_activity_quicksearch_area: {
        // This layout is built through its constructor rather than bind. The single view is
        // wrapped in a one-element array so that it takes the same path as the View[] overload
        // below.
        return new SettingActivityQuicksearchAreaBinding(bindingComponent, new View[]{view});
      }
      case R.layout.setting_appinfo_activity: {
        return SettingAppinfoActivityBinding.bind(view, bindingComponent);
      }
      case R.layout.tooltip_layer: {
        return TooltipLayerBinding.bind(view, bindingComponent);
      }
    }
    return binding;
  }

  /**
   * Only the quicksearch area layout accepts several root views; every other id returns null.
   */
  ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    ViewDataBinding binding = null;
    switch(layoutId) {
      case R.layout.setting_activity_quicksearch_area: {
        return new SettingActivityQuicksearchAreaBinding(bindingComponent, views);
      }
    }
    return binding;
  }

  /**
   * Tags take the form layout/<name>_0. A null tag, or any tag not listed, returns 0, which
   * matches no case in getDataBinder.
   */
  int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // The hash only narrows the choice. Each case still checks equals, because distinct strings
    // can share a hash, and breaks to the final return 0 when the text differs, so
    // layout/setting_activity_1 never returns a layout id.
    final int code = tag.hashCode();
    switch(code) {
      case -1057090748: {
        if(tag.equals("layout/setting_appinfo_activity_0")) {
          return R.layout.setting_appinfo_activity;
        }
        break;
      }
      case 542687996: {
        if(tag.equals("layout/setting_activity_browsing_manage_area_0")) {
          return R.layout.setting_activity_browsing_manage_area;
        }
        break;
      }
      case 565440340: {
        if(tag.equals("layout/setting_activity_0")) {
          return R.layout.setting_activity;
        }
        break;
      }
      case 1581496225: {
        if(tag.equals("layout/tooltip_layer_0")) {
          return R.layout.tooltip_layer;
        }
        break;
      }
      case 1617461494: {
        if(tag.equals("layout/setting_activity_notification_area_0")) {
          return R.layout.setting_activity_notification_area;
        }
        break;
      }
      case 2019538948: {
        if(tag.equals("layout/setting_activity_quicksearch_area_0")) {
          return R.layout.setting_activity_quicksearch_area;
        }
        break;
      }
      case 2117377421: {
        if(tag.equals("layout/fragment_player_setting_0")) {
          return R.layout.fragment_player_setting;
        }
        break;
      }
    }
    return 0;
  }

  /**
   * Ids index sKeys directly, so 1 gives appInfo and 9 gives userNaverFullId, while -1 or 10 fall
   * outside the ten entries and return null.
   */
  String convertBrIdToString(int localId) {
    if (localId < 0 || localId >= InnerBrLookup.sKeys.length) {
        return null;
    }
    return InnerBrLookup.sKeys[localId];
  }

    private static class InnerBrLookup {
        /**
         * Array position is the id, so inserting or reordering entries changes what every id
         * resolves to.
         */
        static String[] sKeys = new String[]{
            "_all",
            "appInfo",
            "noticeNewVisible",
            "playContentTypeAll",
            "playContentTypeWord",
            "playSettingViewModel",
            "settingInfo",
            "tooltipMean",
            "tooltipResult",
            "userNaverFullId"};
    }
}
