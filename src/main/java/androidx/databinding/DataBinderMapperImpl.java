package androidx.databinding;

import android.view.View;

import app.binding.AppInfoBindingImpl;
import com.nhn.naverdic.module.abbyyocr.databinding.TooltipLayerBinding;

import com.nhn.android.naverdic.AppResources;
import com.nhn.android.naverdic.wordbookplayer.WordbookPlayerLayouts;

import player.binding.PlayOptionsBinding;

/**
 * The app's data-binding mapper, which the data binding compiler generates for an app and
 * DataBindingUtil creates by this name (not in the tree). It merges the data binding library's own
 * mapper with the app's layouts that are in the build. The module mapper
 * com.nhn.android.naverdic.DataBinderMapperImpl, which lists the same app info layout, takes the
 * place of AppLayouts once the newer settings bindings and the wordbook player mapper it names
 * compile. The on-device OCR screen's word popup (tooltip_layer) is mapped here too.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    addMapper(new AppLayouts());
  }

  /** The app's data-binding layouts in the build: the app info screen's, the OCR word popup's and the wordbook player's settings. */
  static class AppLayouts extends DataBinderMapper {
    private static final String APP_INFO_TAG = "layout/setting_appinfo_activity_0";
    private static final String TOOLTIP_TAG = "layout/tooltip_layer_0";
    private static final String PLAYER_SETTING_TAG = "layout/fragment_player_setting_0";

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
      if (layoutId == WordbookPlayerLayouts.LayoutIds.fragment_player_setting) {
        if (!PLAYER_SETTING_TAG.equals(view.getTag())) {
          throw new IllegalArgumentException("The tag for fragment_player_setting is invalid. Received: " + view.getTag());
        }
        return new PlayOptionsBinding(bindingComponent, view);
      }
      Object tag = view.getTag();
      if (layoutId == com.nhn.android.naverdic.R.layout.tooltip_layer && TOOLTIP_TAG.equals(tag)) {
        return new TooltipLayerBinding(bindingComponent, view);
      }
      if (layoutId != AppResources.LayoutIds.setting_appinfo_activity) {
        return null;
      }
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      if (APP_INFO_TAG.equals(tag)) {
        return new AppInfoBindingImpl(bindingComponent, view);
      }
      throw new IllegalArgumentException("The tag for setting_appinfo_activity is invalid. Received: " + tag);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
      return null;
    }

    @Override
    public int getLayoutId(String tag) {
      if (TOOLTIP_TAG.equals(tag)) {
        return com.nhn.android.naverdic.R.layout.tooltip_layer;
      }
      if (PLAYER_SETTING_TAG.equals(tag)) {
        return WordbookPlayerLayouts.LayoutIds.fragment_player_setting;
      }
      return APP_INFO_TAG.equals(tag) ? AppResources.LayoutIds.setting_appinfo_activity : 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
      return localId == 0 ? "_all" : null;
    }
  }
}
