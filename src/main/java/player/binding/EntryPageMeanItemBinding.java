/*
 * Holds typed references to the views of the play_entry_page_mean_item layout: a LinearLayout root
 * with six LinearLayout containers and four TextViews. The inflate overloads build the layout and
 * pass its root to bind. bind looks up all ten children by id in one fixed order and either builds
 * the binding or throws for the first id it cannot find. The dialog and general example groups
 * each have a container and a separate container root, and both views of each pair must exist.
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

public final class EntryPageMeanItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout meanContainer;

  @NonNull
  public final LinearLayout meanDescContainer;

  @NonNull
  public final TextView descKoText;

  @NonNull
  public final TextView descOriginalText;

  @NonNull
  public final TextView detailText;

  @NonNull
  public final LinearLayout dialogExampleContainer;

  @NonNull
  public final LinearLayout dialogExampleContainerRoot;

  @NonNull
  public final LinearLayout generalExampleContainer;

  @NonNull
  public final LinearLayout generalExampleContainerRoot;

  @NonNull
  public final TextView numText;

  /**
   * The public constructor does not check its arguments; the non-null guarantee comes from bind,
   * which calls it only after every lookup succeeds.
   */
  public EntryPageMeanItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout meanContainer, @NonNull LinearLayout meanDescContainer,
      @NonNull TextView descKoText, @NonNull TextView descOriginalText,
      @NonNull TextView detailText, @NonNull LinearLayout dialogExampleContainer,
      @NonNull LinearLayout dialogExampleContainerRoot,
      @NonNull LinearLayout generalExampleContainer,
      @NonNull LinearLayout generalExampleContainerRoot, @NonNull TextView numText) {
    this.rootView = rootView;
    this.meanContainer = meanContainer;
    this.meanDescContainer = meanDescContainer;
    this.descKoText = descKoText;
    this.descOriginalText = descOriginalText;
    this.detailText = detailText;
    this.dialogExampleContainer = dialogExampleContainer;
    this.dialogExampleContainerRoot = dialogExampleContainerRoot;
    this.generalExampleContainer = generalExampleContainer;
    this.generalExampleContainerRoot = generalExampleContainerRoot;
    this.numText = numText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EntryPageMeanItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument overload with a null parent and no attaching, so the root has no
    // layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EntryPageMeanItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets it shape the root's layout params without attaching it;
    // attaching is left to addView below, which fails if attachToParent is true and parent is
    // null.
    View root = inflater.inflate(R.layout.play_entry_page_mean_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EntryPageMeanItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    missingId: {
      // Each id is looked up among the views below rootView, in declaration order. For example, if
      // the first four are found but entry_page_mean_item_detail is missing, the break leaves id
      // at that fifth id and the remaining five lookups never run.
      id = R.id.entry_page_mean_item_container;
      LinearLayout meanContainer = ViewBindings.findChildViewById(rootView, id);
      if (meanContainer == null) {
        break missingId;
      }

      id = R.id.entry_page_mean_item_des_container;
      LinearLayout meanDescContainer = ViewBindings.findChildViewById(rootView, id);
      if (meanDescContainer == null) {
        break missingId;
      }

      id = R.id.entry_page_mean_item_desc_ko;
      TextView descKoText = ViewBindings.findChildViewById(rootView, id);
      if (descKoText == null) {
        break missingId;
      }

      id = R.id.entry_page_mean_item_desc_original;
      TextView descOriginalText = ViewBindings.findChildViewById(rootView, id);
      if (descOriginalText == null) {
        break missingId;
      }

      id = R.id.entry_page_mean_item_detail;
      TextView detailText = ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      id = R.id.entry_page_mean_item_dialog_example_container;
      LinearLayout dialogExampleContainer = ViewBindings.findChildViewById(rootView, id);
      if (dialogExampleContainer == null) {
        break missingId;
      }

      id = R.id.entry_page_mean_item_dialog_example_container_root;
      LinearLayout dialogExampleContainerRoot = ViewBindings.findChildViewById(rootView, id);
      if (dialogExampleContainerRoot == null) {
        break missingId;
      }

      id = R.id.entry_page_mean_item_general_example_container;
      LinearLayout generalExampleContainer = ViewBindings.findChildViewById(rootView, id);
      if (generalExampleContainer == null) {
        break missingId;
      }

      id = R.id.entry_page_mean_item_general_example_container_root;
      LinearLayout generalExampleContainerRoot = ViewBindings.findChildViewById(rootView, id);
      if (generalExampleContainerRoot == null) {
        break missingId;
      }

      id = R.id.entry_page_mean_item_num;
      TextView numText = ViewBindings.findChildViewById(rootView, id);
      if (numText == null) {
        break missingId;
      }

      // Built only after all ten lookups return views; the cast requires the layout root to be a
      // LinearLayout.
      return new EntryPageMeanItemBinding((LinearLayout) rootView, meanContainer, meanDescContainer,
          descKoText, descOriginalText, detailText, dialogExampleContainer,
          dialogExampleContainerRoot, generalExampleContainer, generalExampleContainerRoot,
          numText);
    }
    // getResourceName returns the package:type/entry form, so the message ends with something like
    // <package>:id/entry_page_mean_item_num.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
