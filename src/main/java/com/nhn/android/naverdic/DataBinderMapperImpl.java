/*
 * Maps the app's settings layouts to their data-binding classes for the data binding library. A
 * layout resource id is first turned into a local constant through layoutIds, then getDataBinder
 * switches on that constant and checks the root view's tag before building the binding.
 * getLayoutId does the reverse lookup from a tag string back to the resource id. The switch,
 * layoutIds and LayoutIdLookup must all list the same six layouts. collectDependencies names the
 * other mappers that cover layouts this one does not know.
 */
package com.nhn.android.naverdic;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding.AppInfoBindingImpl;
import app.binding.SettingActivityBindingImpl;
import app.binding.SettingBrowsingManageAreaBindingImpl;
import app.binding.SettingNotificationBinding;
import app.binding.SettingPersonalizationAreaBindingImpl;
import app.binding.SettingQuicksearchAreaBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local layout constants start at 1 because SparseIntArray.get returns 0 for a missing key, and
   * getDataBinder reads 0 as "not one of these layouts". A new layout needs a new value above 0,
   * an entry in layoutIds, a case in the switch and an entry in LayoutIdLookup.
   */
  public static final int LAYOUT_SETTING_ACTIVITY = 1;

  public static final int LAYOUT_SETTING_BROWSINGMANAGEAREA = 2;

  public static final int LAYOUT_SETTINGNOTIFICATIONAREA = 3;

  public static final int LAYOUT_SETTINGPERSONALIZATIONAREA = 4;

  public static final int LAYOUT_SETTINGQUICKSEARCHAREA = 5;

  public static final int LAYOUT_SETTINGAPPINFOACTIVITY = 6;

  /**
   * Keyed by resource layout id and valued by the local constants above. It is filled once in the
   * static block, and both getDataBinder overloads only read it.
   */
  public static final SparseIntArray layoutIds = new SparseIntArray(6);

  static {
    layoutIds.put(AppResources.LayoutIds.setting_activity, LAYOUT_SETTING_ACTIVITY);
    layoutIds.put(AppResources.LayoutIds.setting_activity_browsing_manage_area, LAYOUT_SETTING_BROWSINGMANAGEAREA);
    layoutIds.put(AppResources.LayoutIds.setting_activity_notification_area, LAYOUT_SETTINGNOTIFICATIONAREA);
    layoutIds.put(AppResources.LayoutIds.setting_activity_personalization_area, LAYOUT_SETTINGPERSONALIZATIONAREA);
    layoutIds.put(AppResources.LayoutIds.setting_activity_quicksearch_area, LAYOUT_SETTINGQUICKSEARCHAREA);
    layoutIds.put(AppResources.LayoutIds.setting_appinfo_activity, LAYOUT_SETTINGAPPINFOACTIVITY);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Returns a new list of two mappers on each call, the base adapters mapper and the
    // wordbookplayer module's mapper.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.nhn.android.naverdic.wordbookplayer.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int localizedId) {
    // Looks up a binding variable id in BindingVariableNames. An id with no entry gives null from
    // SparseArray.get.
    return BindingVariableNames.variableNames.get(localizedId);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    int localizedLayoutId = layoutIds.get(layoutId);
    // Unknown layout ids give 0 and fall through to return null, so this mapper builds nothing for
    // them. For setting_activity, the lookup yields 1 and the switch takes the first case.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root view has no tag fails here, before any case is tried.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      case  LAYOUT_SETTING_ACTIVITY: {
        // The tag must equal the string exactly. For example, a setting_activity root tagged
        // "layout/setting_activity_0" gets a SettingActivityBindingImpl, and any other tag throws
        // IllegalArgumentException with the received tag in the message.
        if ("layout/setting_activity_0".equals(tag)) {
          return new SettingActivityBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for setting_activity is invalid. Received: " + tag);
      }
      case  LAYOUT_SETTING_BROWSINGMANAGEAREA: {
        if ("layout/setting_activity_browsing_manage_area_0".equals(tag)) {
          return new SettingBrowsingManageAreaBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for setting_activity_browsing_manage_area is invalid. Received: " + tag);
      }
      case  LAYOUT_SETTINGNOTIFICATIONAREA: {
        if ("layout/setting_activity_notification_area_0".equals(tag)) {
          return new SettingNotificationBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for setting_activity_notification_area is invalid. Received: " + tag);
      }
      case  LAYOUT_SETTINGPERSONALIZATIONAREA: {
        if ("layout/setting_activity_personalization_area_0".equals(tag)) {
          return new SettingPersonalizationAreaBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for setting_activity_personalization_area is invalid. Received: " + tag);
      }
      case  LAYOUT_SETTINGQUICKSEARCHAREA: {
        if ("layout/setting_activity_quicksearch_area_0".equals(tag)) {
          return new SettingQuicksearchAreaBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for setting_activity_quicksearch_area is invalid. Received: " + tag);
      }
      case  LAYOUT_SETTINGAPPINFOACTIVITY: {
        if ("layout/setting_appinfo_activity_0".equals(tag)) {
          return new AppInfoBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for setting_appinfo_activity is invalid. Received: " + tag);
      }
      }
    }
    // Reached only when the layout id is not in layoutIds.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below is always present.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    // For a known layout this overload only requires that the first view has a tag. It then
    // returns null like the unknown case, so it builds no binding for any of the six layouts.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Reverse of the switch's tag checks. For example, "layout/setting_activity_0" returns
    // AppResources.LayoutIds.setting_activity, and a null or unlisted tag returns 0.
    Integer tmpVal = LayoutIdLookup.layoutIdByTag.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  public static class LayoutIdLookup {
    /**
     * Tag string to resource layout id, with one entry per case in getDataBinder.
     */
    public static final HashMap<String, Integer> layoutIdByTag = new HashMap<String, Integer>(6);

    static {
      layoutIdByTag.put("layout/setting_activity_0", AppResources.LayoutIds.setting_activity);
      layoutIdByTag.put("layout/setting_activity_browsing_manage_area_0", AppResources.LayoutIds.setting_activity_browsing_manage_area);
      layoutIdByTag.put("layout/setting_activity_notification_area_0", AppResources.LayoutIds.setting_activity_notification_area);
      layoutIdByTag.put("layout/setting_activity_personalization_area_0", AppResources.LayoutIds.setting_activity_personalization_area);
      layoutIdByTag.put("layout/setting_activity_quicksearch_area_0", AppResources.LayoutIds.setting_activity_quicksearch_area);
      layoutIdByTag.put("layout/setting_appinfo_activity_0", AppResources.LayoutIds.setting_appinfo_activity);
    }
  }

  public static class BindingVariableNames {
    /**
     * Binding variable id to name, filled once in the static block. Id 0 is "_all", and ids 1 to 6
     * are the named variables in alphabetical order.
     */
    public static final SparseArray<String> variableNames = new SparseArray<String>(7);
    static {
      variableNames.put(0, "_all");
      variableNames.put(1, "intervalSplitFirstAndSecondShown");
      variableNames.put(2, "intervalSplitSecondAndThirdShown");
      variableNames.put(3, "playSettingViewModel");
      variableNames.put(4, "repeatCountSplitFirstAndSecondShown");
      variableNames.put(5, "repeatCountSplitSecondAndThirdShown");
      variableNames.put(6, "startBtnEnable");
    }
  }
}
