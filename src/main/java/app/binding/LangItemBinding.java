package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nhn.android.naverdic.AppResources;

import l.o0_2;
import l.q0_2;
import nb.b_2;
import nb.c_2;

/**
 * Binding for service_menu_lang_item: a checkbox and a name label inside the root row.
 */
public final class LangItemBinding implements b_2 {
  @o0_2
  public final LinearLayout rootView;

  @o0_2
  public final CheckBox checkBox;

  @o0_2
  public final LinearLayout langItem;

  @o0_2
  public final TextView langName;

  public LangItemBinding(@o0_2 LinearLayout rootView, @o0_2 CheckBox checkBox,
      @o0_2 LinearLayout langItem, @o0_2 TextView langName) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.langItem = langItem;
    this.langName = langName;
  }

  @Override
  @o0_2
  public LinearLayout getRoot() {
    return rootView;
  }

  @o0_2
  public static LangItemBinding inflate(@o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @o0_2
  public static LangItemBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must not be null, since it is added to directly.
    View root = inflater.inflate(AppResources.LayoutIds.service_menu_lang_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static LangItemBinding bind(@o0_2 View rootView) {
    int id;
    missingId: {
      // The checkbox is looked up first. If both views are missing, only its id appears in the
      // error.
      id = AppResources.Ids.lang_item_cb;
      CheckBox checkBox = (CheckBox) c_2.a(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      // langItem is the root itself, so rootView, langItem and getRoot() are one object.
      LinearLayout langItem = (LinearLayout) rootView;

      id = AppResources.Ids.lang_item_name;
      TextView langName = (TextView) c_2.a(rootView, id);
      if (langName == null) {
        break missingId;
      }

      return new LangItemBinding((LinearLayout) rootView, checkBox, langItem, langName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
