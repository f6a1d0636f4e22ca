/*
 * Declares the data-binding contract for the player settings layout: a presenter used as the view
 * model and a direct reference to one text view. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with the settings layout, and every bind overload ends in
 * ViewDataBinding.bind. When no component is given, DataBindingUtil's default component is used.
 * Because setViewModel is abstract, a concrete subclass must supply how the presenter is stored
 * and applied.
 */
package player.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.wordbook.player.WordbookPlayerPresenter;

import com.nhn.android.naverdic.wordbookplayer.WordbookPlayerLayouts;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class PlayerSettingBinding extends ViewDataBinding {
  /**
   * Presenter that the layout binds against; getViewModel returns it as stored, so callers must
   * handle null.
   */
  @Bindable
  public WordbookPlayerPresenter viewModel;

  @NonNull
  public final TextView textView2;

  /**
   * The binding component, root and local field count go straight to ViewDataBinding; only
   * textView2 is kept here as an exposed view.
   */
  public PlayerSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView textView2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textView2 = textView2;
  }

  public abstract void setViewModel(@Nullable WordbookPlayerPresenter viewModel);

  @Nullable
  public WordbookPlayerPresenter getViewModel() {
    return viewModel;
  }

  @NonNull
  public static PlayerSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PlayerSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PlayerSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot decide whether the inflated view is added to root; component is handed
    // on unchanged to the binding machinery.
    return ViewDataBinding.<PlayerSettingBinding>inflateInternal(inflater, WordbookPlayerLayouts.LayoutIds.fragment_player_setting, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static PlayerSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<PlayerSettingBinding>inflateInternal(inflater, WordbookPlayerLayouts.LayoutIds.fragment_player_setting, null, false, component);
  }

  public static PlayerSettingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PlayerSettingBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from the settings layout, so that
    // ViewDataBinding.bind returns this type.
    return (PlayerSettingBinding)ViewDataBinding.bind(component, view, WordbookPlayerLayouts.LayoutIds.fragment_player_setting);
  }
}
