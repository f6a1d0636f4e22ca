/*
 * Binds one search result entry layout: a LinearLayout root holding a divider, an entry text with
 * an assisting text, and two meaning rows. Each meaning row has a numbering text view, a meaning
 * text view and a LinearLayout container. Both inflate methods create the row and call bind, which
 * looks up all nine children in a fixed order and passes them to the constructor. Fields are final
 * and set once, so each instance always refers to the same views.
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

public final class SearchResultItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Typed as View because the lookup below asks for no specific widget class; any view with this
   * ID is accepted.
   */
  @NonNull
  public final View searchResultItemDivider;

  @NonNull
  public final TextView searchResultItemEntry;

  @NonNull
  public final TextView searchResultItemEntryAssist;

  @NonNull
  public final TextView searchResultItemMean01;

  /**
   * Container of the first meaning row. Its meaning and number text views are found from the root,
   * not through this container.
   */
  @NonNull
  public final LinearLayout searchResultItemMean01Container;

  @NonNull
  public final TextView searchResultItemMean02;

  @NonNull
  public final LinearLayout searchResultItemMean02Container;

  @NonNull
  public final TextView searchResultItemMeanNum01;

  @NonNull
  public final TextView searchResultItemMeanNum02;

  /**
   * Arguments must follow this order. The two meaning rows share types, so swapping the 01 and 02
   * arguments still compiles but crosses the rows.
   */
  public SearchResultItemBinding(@NonNull LinearLayout rootView,
      @NonNull View searchResultItemDivider, @NonNull TextView searchResultItemEntry,
      @NonNull TextView searchResultItemEntryAssist, @NonNull TextView searchResultItemMean01,
      @NonNull LinearLayout searchResultItemMean01Container,
      @NonNull TextView searchResultItemMean02,
      @NonNull LinearLayout searchResultItemMean02Container,
      @NonNull TextView searchResultItemMeanNum01, @NonNull TextView searchResultItemMeanNum02) {
    this.rootView = rootView;
    this.searchResultItemDivider = searchResultItemDivider;
    this.searchResultItemEntry = searchResultItemEntry;
    this.searchResultItemEntryAssist = searchResultItemEntryAssist;
    this.searchResultItemMean01 = searchResultItemMean01;
    this.searchResultItemMean01Container = searchResultItemMean01Container;
    this.searchResultItemMean02 = searchResultItemMean02;
    this.searchResultItemMean02Container = searchResultItemMean02Container;
    this.searchResultItemMeanNum01 = searchResultItemMeanNum01;
    this.searchResultItemMeanNum02 = searchResultItemMeanNum02;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchResultItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchResultItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching lets the inflated row take layout parameters from parent.
    // With attach set, inflate would return parent, and bind would search the wrong root.
    View root = inflater.inflate(R.layout.search_result_item, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true makes this call throw NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchResultItemBinding bind(@NonNull View rootView) {
    // Every child view is required; the first missing ID is reported.
    int id;
    missingId: {
      id = R.id.search_result_item_divider;
      View searchResultItemDivider = ViewBindings.findChildViewById(rootView, id);
      if (searchResultItemDivider == null) {
        break missingId;
      }

      id = R.id.search_result_item_entry;
      TextView searchResultItemEntry = ViewBindings.findChildViewById(rootView, id);
      if (searchResultItemEntry == null) {
        break missingId;
      }

      id = R.id.search_result_item_entry_assist;
      TextView searchResultItemEntryAssist = ViewBindings.findChildViewById(rootView, id);
      if (searchResultItemEntryAssist == null) {
        break missingId;
      }

      id = R.id.search_result_item_mean_01;
      TextView searchResultItemMean01 = ViewBindings.findChildViewById(rootView, id);
      if (searchResultItemMean01 == null) {
        break missingId;
      }

      // Each lookup reassigns id before searching. If this container is absent, the four earlier
      // views were found and the exception names search_result_item_mean_01_container.
      id = R.id.search_result_item_mean_01_container;
      LinearLayout searchResultItemMean01Container = ViewBindings.findChildViewById(rootView, id);
      if (searchResultItemMean01Container == null) {
        break missingId;
      }

      id = R.id.search_result_item_mean_02;
      TextView searchResultItemMean02 = ViewBindings.findChildViewById(rootView, id);
      if (searchResultItemMean02 == null) {
        break missingId;
      }

      id = R.id.search_result_item_mean_02_container;
      LinearLayout searchResultItemMean02Container = ViewBindings.findChildViewById(rootView, id);
      if (searchResultItemMean02Container == null) {
        break missingId;
      }

      id = R.id.search_result_item_mean_num_01;
      TextView searchResultItemMeanNum01 = ViewBindings.findChildViewById(rootView, id);
      if (searchResultItemMeanNum01 == null) {
        break missingId;
      }

      id = R.id.search_result_item_mean_num_02;
      TextView searchResultItemMeanNum02 = ViewBindings.findChildViewById(rootView, id);
      if (searchResultItemMeanNum02 == null) {
        break missingId;
      }

      // Throws ClassCastException when rootView is not a LinearLayout.
      return new SearchResultItemBinding((LinearLayout) rootView, searchResultItemDivider,
          searchResultItemEntry, searchResultItemEntryAssist, searchResultItemMean01,
          searchResultItemMean01Container, searchResultItemMean02, searchResultItemMean02Container,
          searchResultItemMeanNum01, searchResultItemMeanNum02);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
