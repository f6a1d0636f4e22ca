/*
 * Wraps the inflated play_entry_common_ja_pron_layer view tree in an object with direct references
 * to its two pronunciation rows. Each row has an item container, a title TextView and a
 * FlexboxLayout for its content. Callers either inflate the layout through one of the inflate
 * overloads, both of which end in bind, or pass an existing root to bind. bind looks up every
 * child by id and throws a NullPointerException naming the first id it cannot find, so a binding
 * that is constructed through bind holds no missing view.
 */
package player.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.nhn.android.naverdic.wordbookplayer.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class PlayEntryJaPronBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  public final LinearLayout mRoot;

  @NonNull
  public final FlexboxLayout pronFirstContent;

  @NonNull
  public final LinearLayout pronFirstItem;

  @NonNull
  public final TextView pronFirstTitle;

  @NonNull
  public final FlexboxLayout pronSecondContent;

  @NonNull
  public final LinearLayout pronSecondItem;

  @NonNull
  public final TextView pronSecondTitle;

  /**
   * Refers to the same root LinearLayout as mRoot, because bind passes rootView for both
   * arguments.
   */
  @NonNull
  public final LinearLayout pronRootLayout;

  public PlayEntryJaPronBinding(@NonNull LinearLayout mRoot,
      @NonNull FlexboxLayout pronFirstContent, @NonNull LinearLayout pronFirstItem,
      @NonNull TextView pronFirstTitle, @NonNull FlexboxLayout pronSecondContent,
      @NonNull LinearLayout pronSecondItem, @NonNull TextView pronSecondTitle,
      @NonNull LinearLayout pronRootLayout) {
    this.mRoot = mRoot;
    this.pronFirstContent = pronFirstContent;
    this.pronFirstItem = pronFirstItem;
    this.pronFirstTitle = pronFirstTitle;
    this.pronSecondContent = pronSecondContent;
    this.pronSecondItem = pronSecondItem;
    this.pronSecondTitle = pronSecondTitle;
    this.pronRootLayout = pronRootLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return mRoot;
  }

  @NonNull
  public static PlayEntryJaPronBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no LayoutParams from a container and the caller
    // must add it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayEntryJaPronBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so parent only lets the inflater build the root's
    // LayoutParams. The root is added below only on request. With attachToParent true, parent must
    // be non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.play_entry_common_ja_pron_layer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayEntryJaPronBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup, so a break leaves id at the view that was not found. For
    // example, if play_entry_ja_pron_02_content is absent after the three first-row views were
    // found, the exception message names that id.
    missingId: {
      id = R.id.play_entry_ja_pron_01_content;
      // findChildViewById searches the children of rootView and their descendants, not rootView
      // itself. The cast assumes this id sits on a FlexboxLayout and throws ClassCastException
      // otherwise.
      FlexboxLayout pronFirstContent = (FlexboxLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (pronFirstContent == null) {
        break missingId;
      }

      id = R.id.play_entry_ja_pron_01_item;
      LinearLayout pronFirstItem = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (pronFirstItem == null) {
        break missingId;
      }

      id = R.id.play_entry_ja_pron_01_title;
      TextView pronFirstTitle = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (pronFirstTitle == null) {
        break missingId;
      }

      id = R.id.play_entry_ja_pron_02_content;
      FlexboxLayout pronSecondContent = (FlexboxLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (pronSecondContent == null) {
        break missingId;
      }

      id = R.id.play_entry_ja_pron_02_item;
      LinearLayout pronSecondItem = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (pronSecondItem == null) {
        break missingId;
      }

      id = R.id.play_entry_ja_pron_02_title;
      TextView pronSecondTitle = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (pronSecondTitle == null) {
        break missingId;
      }

      // rootView must itself be a LinearLayout. It is not looked up by id, and it is stored here
      // and again as mRoot.
      LinearLayout pronRootLayout = (LinearLayout) rootView;

      return new PlayEntryJaPronBinding((LinearLayout) rootView, pronFirstContent, pronFirstItem,
          pronFirstTitle, pronSecondContent, pronSecondItem, pronSecondTitle, pronRootLayout);
    }
    // Reached only through a break. getResourceName turns the failing numeric id into its resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
