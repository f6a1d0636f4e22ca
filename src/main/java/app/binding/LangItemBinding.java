/*
 * Gives typed access to one language row of the service menu: a LinearLayout root holding a check
 * box and a name label. The layout and ids come from AppResources rather than R. inflate adds the
 * row to the parent only on request and then calls bind. bind needs two children and throws a
 * NullPointerException naming the first one that is missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nhn.android.naverdic.AppResources;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LangItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final LinearLayout langItem;

  @NonNull
  public final TextView langName;

  public LangItemBinding(@NonNull LinearLayout rootView, @NonNull CheckBox checkBox,
      @NonNull LinearLayout langItem, @NonNull TextView langName) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.langItem = langItem;
    this.langName = langName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LangItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LangItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled by hand after inflation, so the returned binding always wraps the
    // row's own root, never the parent.
    View root = inflater.inflate(AppResources.LayoutIds.service_menu_lang_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LangItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The check box is looked up first, so if both children are missing, the error names
      // lang_item_cb.
      id = AppResources.Ids.lang_item_cb;
      CheckBox checkBox = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      // langItem is the root itself, cast rather than looked up, so it can never be reported
      // missing, and langItem and rootView refer to the same LinearLayout.
      LinearLayout langItem = (LinearLayout) rootView;

      // id is reassigned before each lookup so the failure message matches the view that was
      // actually absent.
      id = AppResources.Ids.lang_item_name;
      TextView langName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (langName == null) {
        break missingId;
      }

      // The root is cast to LinearLayout a second time here; a root of any other type would
      // already have failed at the langItem cast.
      return new LangItemBinding((LinearLayout) rootView, checkBox, langItem, langName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
