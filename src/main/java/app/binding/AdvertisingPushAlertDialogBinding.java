package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nhn.android.naverdic.AppResources;

import l.o0_2;
import l.q0_2;
import nb.b_2;
import nb.c_2;

/**
 * Binding for advertising_push_alert_dialog. All five views are required, or bind throws.
 */
public final class AdvertisingPushAlertDialogBinding implements b_2 {
  @o0_2
  public final FrameLayout rootView;

  @o0_2
  public final TextView negativeButton;

  @o0_2
  public final TextView positiveButton;

  @o0_2
  public final TextView content;

  @o0_2
  public final TextView title;

  @o0_2
  public final View splitLine;

  public AdvertisingPushAlertDialogBinding(@o0_2 FrameLayout rootView,
      @o0_2 TextView negativeButton, @o0_2 TextView positiveButton, @o0_2 TextView content,
      @o0_2 TextView title, @o0_2 View splitLine) {
    this.rootView = rootView;
    this.negativeButton = negativeButton;
    this.positiveButton = positiveButton;
    this.content = content;
    this.title = title;
    this.splitLine = splitLine;
  }

  @Override
  @o0_2
  public FrameLayout getRoot() {
    return rootView;
  }

  @o0_2
  public static AdvertisingPushAlertDialogBinding inflate(@o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @o0_2
  public static AdvertisingPushAlertDialogBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    // Inflated unattached. When attachToParent is true, the root is added to a parent that must be
    // non-null.
    View root = inflater.inflate(AppResources.LayoutIds.advertising_push_alert_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static AdvertisingPushAlertDialogBinding bind(@o0_2 View rootView) {
    int id;
    missingId: {
      // Lookups run in field order and stop at the first gap. For example, if both buttons are
      // absent, only the no-button id is reported.
      id = AppResources.Ids.advertising_push_alert_dialog_button_no;
      TextView negativeButton = (TextView) c_2.a(rootView, id);
      if (negativeButton == null) {
        break missingId;
      }

      id = AppResources.Ids.advertising_push_alert_dialog_button_yes;
      TextView positiveButton = (TextView) c_2.a(rootView, id);
      if (positiveButton == null) {
        break missingId;
      }

      id = AppResources.Ids.advertising_push_alert_dialog_content;
      TextView content = (TextView) c_2.a(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = AppResources.Ids.advertising_push_alert_dialog_title;
      TextView title = (TextView) c_2.a(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = AppResources.Ids.split_line;
      // splitLine is kept as a plain View, so a view of any type with this id is accepted.
      View splitLine = c_2.a(rootView, id);
      if (splitLine == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a FrameLayout.
      return new AdvertisingPushAlertDialogBinding((FrameLayout) rootView, negativeButton,
          positiveButton, content, title, splitLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
