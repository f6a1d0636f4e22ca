/*
 * Holds typed references to the views of the play_entry_summary_page_mean_item layout: a
 * LinearLayout root with a LinearLayout, three TextViews and one view kept as a plain View. Both
 * inflate overloads create the layout and pass its root to bind. bind fetches the five children by
 * id in a fixed order and returns a binding or throws for the first id it cannot find.
 */
package player.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.nhn.android.naverdic.wordbookplayer.R;

public final class EntrySummaryPageMeanItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView detailText;

  /**
   * Typed as a plain View, so any widget with this id satisfies the lookup.
   */
  @NonNull
  public final View splitBar;

  @NonNull
  public final LinearLayout meanExampleDetailContainer;

  @NonNull
  public final TextView meanDetailText;

  @NonNull
  public final TextView meanNumText;

  public EntrySummaryPageMeanItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView detailText, @NonNull View splitBar,
      @NonNull LinearLayout meanExampleDetailContainer, @NonNull TextView meanDetailText,
      @NonNull TextView meanNumText) {
    this.rootView = rootView;
    this.detailText = detailText;
    this.splitBar = splitBar;
    this.meanExampleDetailContainer = meanExampleDetailContainer;
    this.meanDetailText = meanDetailText;
    this.meanNumText = meanNumText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EntrySummaryPageMeanItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EntrySummaryPageMeanItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is done by addView below, which
    // requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.play_entry_summary_page_mean_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EntrySummaryPageMeanItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    missingId: {
      // Field names do not mirror the ids one to one: detailText is bound from
      // entry_summary_page_example_item_detail and meanDetailText from
      // entry_summary_page_mean_item_detail, so check the id, not the field name, when editing the
      // layout.
      id = R.id.entry_summary_page_example_item_detail;
      TextView detailText = ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      id = R.id.entry_summary_page_example_item_split_bar;
      View splitBar = ViewBindings.findChildViewById(rootView, id);
      if (splitBar == null) {
        break missingId;
      }

      id = R.id.entry_summary_page_mean_example_item_detail;
      LinearLayout meanExampleDetailContainer = ViewBindings.findChildViewById(rootView, id);
      if (meanExampleDetailContainer == null) {
        break missingId;
      }

      id = R.id.entry_summary_page_mean_item_detail;
      TextView meanDetailText = ViewBindings.findChildViewById(rootView, id);
      if (meanDetailText == null) {
        break missingId;
      }

      id = R.id.entry_summary_page_mean_item_num;
      TextView meanNumText = ViewBindings.findChildViewById(rootView, id);
      if (meanNumText == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed; the cast requires a LinearLayout root.
      return new EntrySummaryPageMeanItemBinding((LinearLayout) rootView, detailText, splitBar,
          meanExampleDetailContainer, meanDetailText, meanNumText);
    }
    // id still holds the failed lookup, and getResourceName renders it as package:id/name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
