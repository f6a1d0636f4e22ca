/*
 * Binds the report hint layer, a LinearLayout root with a single hint text view. The layer can be
 * bound on its own through inflate or bind. SearchResultBottomBinding also calls bind on the
 * included copy of this layer, so a missing hint text view there surfaces as the outer bind's
 * failure.
 */
package app.melveza.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.naverdic.module.melveza.R;

public final class SearchResultReportHintLayerBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView reportHintTextView;

  public SearchResultReportHintLayerBinding(@NonNull LinearLayout rootView,
      @NonNull TextView reportHintTextView) {
    this.rootView = rootView;
    this.reportHintTextView = reportHintTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchResultReportHintLayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchResultReportHintLayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below because inflate with attach set would return parent
    // instead of this layer. parent must not be null when attachToParent is true.
    View root = inflater.inflate(R.layout.search_result_report_hint_layer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchResultReportHintLayerBinding bind(@NonNull View rootView) {
    // Every child view is required; the first missing ID is reported.
    int id;
    missingId: {
      id = R.id.report_hint_text_view;
      TextView reportHintTextView = ViewBindings.findChildViewById(rootView, id);
      if (reportHintTextView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a LinearLayout.
      return new SearchResultReportHintLayerBinding((LinearLayout) rootView, reportHintTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
