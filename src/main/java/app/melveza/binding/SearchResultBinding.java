/*
 * Binds the search result layout: a recycler for result content, a result layer and a
 * recognized-text view, under a FrameLayout root instead of the RelativeLayout used by the other
 * holders here. inflate passes the inflated view to bind. bind looks up the three ids in order and
 * throws on the first one absent, so a returned holder has every field set.
 */
package app.melveza.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.naverdic.module.melveza.ResourceIds;

public final class SearchResultBinding implements ViewBinding {
  /**
   * The root is a FrameLayout, so getRoot returns that type and bind's cast requires the root view
   * to be one.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final RecyclerView searchResultContentRv;

  @NonNull
  public final LinearLayout searchResultLayer;

  @NonNull
  public final TextView searchResultRecognizedText;

  public SearchResultBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView searchResultContentRv, @NonNull LinearLayout searchResultLayer,
      @NonNull TextView searchResultRecognizedText) {
    this.rootView = rootView;
    this.searchResultContentRv = searchResultContentRv;
    this.searchResultLayer = searchResultLayer;
    this.searchResultRecognizedText = searchResultRecognizedText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params because attach is forced to false. The root
    // is added afterwards in the branch below, and only when attachToParent is true, which then
    // needs a non-null parent.
    View root = inflater.inflate(ResourceIds.LayoutIds.fragment_search_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchResultBinding bind(@NonNull View rootView) {
    // On the first missing child view, id holds its resource id for the error message.
    int id;
    // Each lookup first stores its id, so a break leaves id on the view that was null. For
    // example, if the content recycler and result layer are found but the text view is not, the
    // message names search_result_recognized_text. Full success returns from inside the block, so
    // the throw after it runs only on a break.
    missingId: {
      id = ResourceIds.ViewIds.search_result_content_rv;
      RecyclerView searchResultContentRv = ViewBindings.findChildViewById(rootView, id);
      if (searchResultContentRv == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.search_result_layer;
      LinearLayout searchResultLayer = ViewBindings.findChildViewById(rootView, id);
      if (searchResultLayer == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.search_result_recognized_text;
      TextView searchResultRecognizedText = ViewBindings.findChildViewById(rootView, id);
      if (searchResultRecognizedText == null) {
        break missingId;
      }

      return new SearchResultBinding((FrameLayout) rootView, searchResultContentRv,
          searchResultLayer, searchResultRecognizedText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
