/*
 * Gives typed access to the views of the advertising push alert dialog layout: a FrameLayout root
 * holding a title, body text, a divider view and two text buttons. Both inflate overloads inflate
 * the layout, add it to the parent only when asked, and pass the root to bind. bind looks up each
 * required child by id and builds the binding. If any child is absent, bind fails with a
 * NullPointerException that names the resource of the missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nhn.android.naverdic.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AdvertisingPushAlertDialogBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView negativeButton;

  @NonNull
  public final TextView positiveButton;

  @NonNull
  public final TextView content;

  @NonNull
  public final TextView title;

  @NonNull
  public final View splitLine;

  public AdvertisingPushAlertDialogBinding(@NonNull FrameLayout rootView,
      @NonNull TextView negativeButton, @NonNull TextView positiveButton, @NonNull TextView content,
      @NonNull TextView title, @NonNull View splitLine) {
    this.rootView = rootView;
    this.negativeButton = negativeButton;
    this.positiveButton = positiveButton;
    this.content = content;
    this.title = title;
    this.splitLine = splitLine;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdvertisingPushAlertDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdvertisingPushAlertDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attach set to false, so the parent only supplies layout
    // params and bind receives the layout's own root rather than the parent. Attaching is then
    // done by the explicit addView below.
    View root = inflater.inflate(R.layout.advertising_push_alert_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdvertisingPushAlertDialogBinding bind(@NonNull View rootView) {
    // id always holds the last id looked up, so after a break out of the labelled block it names
    // exactly the child that was missing. For example, if the yes button is absent, id is still
    // advertising_push_alert_dialog_button_yes when the message is built.
    int id;
    missingId: {
      id = R.id.advertising_push_alert_dialog_button_no;
      TextView negativeButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (negativeButton == null) {
        break missingId;
      }

      id = R.id.advertising_push_alert_dialog_button_yes;
      TextView positiveButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (positiveButton == null) {
        break missingId;
      }

      id = R.id.advertising_push_alert_dialog_content;
      TextView content = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.advertising_push_alert_dialog_title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.split_line;
      View splitLine = ViewBindings.findChildViewById(rootView, id);
      if (splitLine == null) {
        break missingId;
      }

      // The root cast assumes the view passed to bind is a FrameLayout; any other root type fails
      // here with a ClassCastException, even when every child was found.
      return new AdvertisingPushAlertDialogBinding((FrameLayout) rootView, negativeButton,
          positiveButton, content, title, splitLine);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so the exception
    // message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
