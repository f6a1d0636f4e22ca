/*
 * Holds typed references to the views of the nid_activity_one_time_number layout under a
 * ScrollView root. inflate builds the tree and hands its root to bind, which looks up twelve child
 * views by id in a fixed order. Ten of them are required, and a missing one ends in a
 * NullPointerException that names it. The two container layouts are optional and are stored as
 * null when absent.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.navercorp.nid.login.R;
import com.navercorp.nid.login.widget.NidFooterView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class OneTimeNumberBinding implements ViewBinding {
  public final ScrollView rootView;

  @NonNull
  public final ImageView buttonBack;

  @NonNull
  public final ImageView buttonHelp;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView otn;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView time;

  /**
   * Null when the inflated layout has no view with this id. bind does not check it, so callers
   * must check it before use.
   */
  @Nullable
  public final LinearLayout otnContainer;

  /**
   * Optional like otnContainer, and null when absent.
   */
  @Nullable
  public final LinearLayout otnDescriptionContainer;

  @NonNull
  public final TextView language;

  @NonNull
  public final TextView title;

  @NonNull
  public final NidFooterView footer;

  @NonNull
  public final LinearLayout languageContainer;

  public OneTimeNumberBinding(ScrollView rootView, ImageView buttonBack,
      ImageView buttonHelp, TextView description, TextView otn,
      ProgressBar progress, TextView time, LinearLayout otnContainer,
      LinearLayout otnDescriptionContainer, TextView language,
      TextView title, NidFooterView footer,
      LinearLayout languageContainer) {
    this.rootView = rootView;
    this.buttonBack = buttonBack;
    this.buttonHelp = buttonHelp;
    this.description = description;
    this.otn = otn;
    this.progress = progress;
    this.time = time;
    this.otnContainer = otnContainer;
    this.otnDescriptionContainer = otnDescriptionContainer;
    this.language = language;
    this.title = title;
    this.footer = footer;
    this.languageContainer = languageContainer;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static OneTimeNumberBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OneTimeNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated detached; a parent, if given, only shapes the layout params.
    // With attachToParent true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.nid_activity_one_time_number, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OneTimeNumberBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    // Breaking out of this block leaves id on the lookup that failed. Nothing after it is checked,
    // so the message names only the first missing required view.
    missingId: {
      id = R.id.nid_activity_one_time_number_button_back;
      ImageView buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.nid_activity_one_time_number_button_help;
      ImageView buttonHelp = ViewBindings.findChildViewById(rootView, id);
      if (buttonHelp == null) {
        break missingId;
      }

      id = R.id.nid_activity_one_time_number_description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.nid_activity_one_time_number_otn;
      TextView otn = ViewBindings.findChildViewById(rootView, id);
      if (otn == null) {
        break missingId;
      }

      id = R.id.nid_activity_one_time_number_progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.nid_activity_one_time_number_time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.otn_container;
      // There is no null check here, so a missing container is kept as null. The next assignment
      // overwrites id before any further check, so a later failure still reports the right name.
      LinearLayout otnContainer = ViewBindings.findChildViewById(rootView, id);

      id = R.id.otn_description_container;
      LinearLayout otnDescriptionContainer = ViewBindings.findChildViewById(rootView, id);

      id = R.id.text_language;
      TextView language = ViewBindings.findChildViewById(rootView, id);
      if (language == null) {
        break missingId;
      }

      id = R.id.text_otn_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.viewFooter;
      NidFooterView footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.view_language;
      LinearLayout languageContainer = ViewBindings.findChildViewById(rootView, id);
      if (languageContainer == null) {
        break missingId;
      }

      // Casting the root to ScrollView makes bind fail with a ClassCastException for a root of any
      // other type.
      return new OneTimeNumberBinding((ScrollView) rootView, buttonBack, buttonHelp, description,
          otn, progress, time, otnContainer, otnDescriptionContainer, language, title, footer,
          languageContainer);
    }
    // Reached only through a break, so id always belongs to the required view whose lookup
    // returned null. For example, a layout that lacks text_language but has every earlier view
    // reports the text_language resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
