/*
 * Binds the bottom area of a search result: a LinearLayout root holding a "more" icon, a "more"
 * text, and an included report hint layer that gets its own SearchResultReportHintLayerBinding.
 * bind resolves the included layer first and delegates its inner lookups to that class. It then
 * finds the remaining two views and builds the object.
 */
package app.melveza.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.naverdic.module.melveza.R;

public final class SearchResultBottomBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Nested binding instead of a plain view, giving access to the hint text inside the included
   * layer through reportHintLayer.reportHintTextView.
   */
  @NonNull
  public final SearchResultReportHintLayerBinding reportHintLayer;

  @NonNull
  public final ImageView searchResultMoreIcon;

  @NonNull
  public final TextView searchResultMoreText;

  public SearchResultBottomBinding(@NonNull LinearLayout rootView,
      @NonNull SearchResultReportHintLayerBinding reportHintLayer,
      @NonNull ImageView searchResultMoreIcon, @NonNull TextView searchResultMoreText) {
    this.rootView = rootView;
    this.reportHintLayer = reportHintLayer;
    this.searchResultMoreIcon = searchResultMoreIcon;
    this.searchResultMoreText = searchResultMoreText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchResultBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchResultBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.search_result_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchResultBottomBinding bind(@NonNull View rootView) {
    // Every child view is required; the first missing ID is reported.
    int id;
    missingId: {
      id = R.id.report_hint_layer;
      // Found as a plain View because its concrete type is checked later, by the nested bind.
      View reportHintLayer = ViewBindings.findChildViewById(rootView, id);
      if (reportHintLayer == null) {
        break missingId;
      }
      // This call can throw before the method finishes. A missing hint text view raises the nested
      // class's own NullPointerException naming that ID, and an included root that is not a
      // LinearLayout raises ClassCastException.
      SearchResultReportHintLayerBinding binding_reportHintLayer =
          SearchResultReportHintLayerBinding.bind(reportHintLayer);

      id = R.id.search_result_more_icon;
      ImageView searchResultMoreIcon = ViewBindings.findChildViewById(rootView, id);
      if (searchResultMoreIcon == null) {
        break missingId;
      }

      id = R.id.search_result_more_text;
      TextView searchResultMoreText = ViewBindings.findChildViewById(rootView, id);
      if (searchResultMoreText == null) {
        break missingId;
      }

      return new SearchResultBottomBinding((LinearLayout) rootView, binding_reportHintLayer,
          searchResultMoreIcon, searchResultMoreText);
    }
    // Only reached through a break, so id is the ID of the first absent view. For example, it is
    // R.id.search_result_more_text when just that text view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
