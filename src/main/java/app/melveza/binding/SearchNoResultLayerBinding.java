/*
 * Binds the layer shown when a search has no result: a LinearLayout root with a hint text view and
 * a "more" icon and text pair. Both inflate methods create the layout and delegate to bind, which
 * resolves each child by ID and passes them to the constructor, so every field is non-null.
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

public final class SearchNoResultLayerBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView searchNoResultHintTv;

  @NonNull
  public final ImageView searchResultMoreIcon;

  @NonNull
  public final TextView searchResultMoreText;

  public SearchNoResultLayerBinding(@NonNull LinearLayout rootView,
      @NonNull TextView searchNoResultHintTv, @NonNull ImageView searchResultMoreIcon,
      @NonNull TextView searchResultMoreText) {
    this.rootView = rootView;
    this.searchNoResultHintTv = searchNoResultHintTv;
    this.searchResultMoreIcon = searchResultMoreIcon;
    this.searchResultMoreText = searchResultMoreText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchNoResultLayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchNoResultLayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching through inflate would return parent rather than this layer's root, so attachment
    // is done by hand afterwards. A null parent with attachToParent true fails in addView.
    View root = inflater.inflate(R.layout.search_no_result_layer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchNoResultLayerBinding bind(@NonNull View rootView) {
    // Every child view is required; the first missing ID is reported.
    int id;
    missingId: {
      id = R.id.search_no_result_hint_tv;
      TextView searchNoResultHintTv = ViewBindings.findChildViewById(rootView, id);
      if (searchNoResultHintTv == null) {
        break missingId;
      }

      // SearchResultBottomBinding uses the same IDs for its "more" icon and text. Lookups start
      // from rootView, so only views under this layer's own root are matched.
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

      // A root that is not a LinearLayout throws ClassCastException here.
      return new SearchNoResultLayerBinding((LinearLayout) rootView, searchNoResultHintTv,
          searchResultMoreIcon, searchResultMoreText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
