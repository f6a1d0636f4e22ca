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

import l.o0_2;
import l.q0_2;
import nb.b_2;
import nb.c_2;

/**
 * Holds the views of nid_activity_one_time_number. Two containers are optional; the other eleven
 * children and a ScrollView root are required.
 */
public final class OneTimeNumberBinding implements b_2 {
  public final ScrollView rootView;

  @o0_2
  public final ImageView buttonBack;

  @o0_2
  public final ImageView buttonHelp;

  @o0_2
  public final TextView description;

  @o0_2
  public final TextView otn;

  @o0_2
  public final ProgressBar progress;

  @o0_2
  public final TextView time;

  @q0_2
  public final LinearLayout otnContainer;

  @q0_2
  public final LinearLayout otnDescriptionContainer;

  @o0_2
  public final TextView language;

  @o0_2
  public final TextView title;

  @o0_2
  public final NidFooterView footer;

  @o0_2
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
  @o0_2
  public ScrollView getRoot() {
    return rootView;
  }

  @o0_2
  public static OneTimeNumberBinding inflate(@o0_2 LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout_* attributes yield no layout params until
    // the view is added somewhere.
    return inflate(inflater, null, false);
  }

  @o0_2
  public static OneTimeNumberBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root; attaching happens separately
    // below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.nid_activity_one_time_number, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static OneTimeNumberBinding bind(@o0_2 View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    // A break leaves id at the first required view not found; optional lookups never break, so
    // they are never reported.
    missingId: {
      id = R.id.nid_activity_one_time_number_button_back;
      ImageView buttonBack = c_2.a(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.nid_activity_one_time_number_button_help;
      ImageView buttonHelp = c_2.a(rootView, id);
      if (buttonHelp == null) {
        break missingId;
      }

      id = R.id.nid_activity_one_time_number_description;
      TextView description = c_2.a(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.nid_activity_one_time_number_otn;
      TextView otn = c_2.a(rootView, id);
      if (otn == null) {
        break missingId;
      }

      id = R.id.nid_activity_one_time_number_progress;
      ProgressBar progress = c_2.a(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.nid_activity_one_time_number_time;
      TextView time = c_2.a(rootView, id);
      if (time == null) {
        break missingId;
      }

      // otn_container and otn_description_container are not null-checked, so these two fields may
      // hold null and callers must check before use. Overwriting id here does no harm because no
      // break follows before the next reassignment.
      id = R.id.otn_container;
      LinearLayout otnContainer = c_2.a(rootView, id);

      id = R.id.otn_description_container;
      LinearLayout otnDescriptionContainer = c_2.a(rootView, id);

      id = R.id.text_language;
      TextView language = c_2.a(rootView, id);
      if (language == null) {
        break missingId;
      }

      id = R.id.text_otn_title;
      TextView title = c_2.a(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.viewFooter;
      NidFooterView footer = c_2.a(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.view_language;
      LinearLayout languageContainer = c_2.a(rootView, id);
      if (languageContainer == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a ScrollView. Arguments follow the
      // constructor order; the two containers may be null here.
      return new OneTimeNumberBinding((ScrollView) rootView, buttonBack, buttonHelp, description,
          otn, progress, time, otnContainer, otnDescriptionContainer, language, title, footer,
          languageContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
