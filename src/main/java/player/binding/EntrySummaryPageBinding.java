/*
 * Holds typed references to the views of the play_entry_summary_page layout: a ScrollView root
 * with a LinearLayout, a RelativeLayout and four TextViews found below it. The inflate overloads
 * build the layout and hand the root to bind. bind looks up the six children in a fixed order and
 * returns a binding or throws for the first id it cannot find. PlayPageBinding also calls bind
 * directly on a view found inside its own layout rather than inflating this one.
 */
package player.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.nhn.android.naverdic.wordbookplayer.R;

public final class EntrySummaryPageBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final LinearLayout meanContainer;

  @NonNull
  public final RelativeLayout nameContainer;

  @NonNull
  public final TextView nameOriginLangText;

  @NonNull
  public final TextView nameShownText;

  @NonNull
  public final TextView nameSupText;

  @NonNull
  public final TextView pronText;

  public EntrySummaryPageBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout meanContainer, @NonNull RelativeLayout nameContainer,
      @NonNull TextView nameOriginLangText, @NonNull TextView nameShownText,
      @NonNull TextView nameSupText, @NonNull TextView pronText) {
    this.rootView = rootView;
    this.meanContainer = meanContainer;
    this.nameContainer = nameContainer;
    this.nameOriginLangText = nameOriginLangText;
    this.nameShownText = nameShownText;
    this.nameSupText = nameSupText;
    this.pronText = pronText;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static EntrySummaryPageBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attaching: the root is created with no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EntrySummaryPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching; addView below does it instead, and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.play_entry_summary_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EntrySummaryPageBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    missingId: {
      // The first lookup to return null ends the block with id still set to it. For example, a
      // missing entry_summary_page_name_sup leaves the pron lookup unrun, and the error names the
      // name_sup id.
      id = R.id.entry_summary_page_mean_container;
      LinearLayout meanContainer = ViewBindings.findChildViewById(rootView, id);
      if (meanContainer == null) {
        break missingId;
      }

      id = R.id.entry_summary_page_name;
      RelativeLayout nameContainer = ViewBindings.findChildViewById(rootView, id);
      if (nameContainer == null) {
        break missingId;
      }

      id = R.id.entry_summary_page_name_origin_lang;
      TextView nameOriginLangText = ViewBindings.findChildViewById(rootView, id);
      if (nameOriginLangText == null) {
        break missingId;
      }

      id = R.id.entry_summary_page_name_shown;
      TextView nameShownText = ViewBindings.findChildViewById(rootView, id);
      if (nameShownText == null) {
        break missingId;
      }

      id = R.id.entry_summary_page_name_sup;
      TextView nameSupText = ViewBindings.findChildViewById(rootView, id);
      if (nameSupText == null) {
        break missingId;
      }

      id = R.id.entry_summary_page_pron;
      TextView pronText = ViewBindings.findChildViewById(rootView, id);
      if (pronText == null) {
        break missingId;
      }

      // The root must be a ScrollView for this cast, which matters when the view comes from
      // PlayPageBinding's lookup rather than from inflate.
      return new EntrySummaryPageBinding((ScrollView) rootView, meanContainer, nameContainer,
          nameOriginLangText, nameShownText, nameSupText, pronText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
