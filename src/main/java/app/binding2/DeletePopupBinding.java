/*
 * Wraps an inflated nid_delete_popup layout, a FrameLayout root holding four text views: message,
 * title and two buttons. inflate builds the view tree and passes it to bind, which resolves each
 * child by id and either constructs the binding or throws a NullPointerException naming the first
 * missing child. The button fields do not share their ids' names: negativeButton is found through
 * R.id.negative and positiveButton through R.id.positive.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.navercorp.nid.login.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DeletePopupBinding implements ViewBinding {
  public final FrameLayout rootView;

  @NonNull
  public final AppCompatTextView message;

  @NonNull
  public final AppCompatTextView negativeButton;

  @NonNull
  public final AppCompatTextView positiveButton;

  @NonNull
  public final AppCompatTextView title;

  /**
   * Stores the views exactly as given; only bind checks them for null before calling this, so a
   * direct caller must supply non-null views itself.
   */
  public DeletePopupBinding(FrameLayout rootView, AppCompatTextView message,
      AppCompatTextView negativeButton, AppCompatTextView positiveButton,
      AppCompatTextView title) {
    this.rootView = rootView;
    this.message = message;
    this.negativeButton = negativeButton;
    this.positiveButton = positiveButton;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeletePopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeletePopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself, so a null parent is fine unless attachToParent is true,
    // in which case addView below needs a real parent.
    View root = inflater.inflate(R.layout.nid_delete_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeletePopupBinding bind(@NonNull View rootView) {
    // id holds the last looked-up child id, so a failed lookup can be reported by name.
    int id;
    // Order is message, negative, positive, title; if negative and title are both missing, the
    // block exits at negative and only that id is named.
    missingId: {
      id = R.id.message;
      AppCompatTextView message = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.negative;
      AppCompatTextView negativeButton = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (negativeButton == null) {
        break missingId;
      }

      id = R.id.positive;
      AppCompatTextView positiveButton = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (positiveButton == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The FrameLayout cast runs only after all four children were found, so a root of another
      // type throws ClassCastException rather than the missing-id error.
      return new DeletePopupBinding((FrameLayout) rootView, message, negativeButton, positiveButton,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
