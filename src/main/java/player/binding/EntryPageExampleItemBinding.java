/*
 * Holds typed references to the views of the play_entry_page_example_item layout: a LinearLayout
 * root with a FlexboxLayout and three TextViews. Both inflate overloads create the layout and pass
 * its root to bind. bind fetches each child by id in a fixed order and either returns a new
 * binding or throws a NullPointerException for the first id not found.
 */
package player.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.nhn.android.naverdic.wordbookplayer.R;

public final class EntryPageExampleItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FlexboxLayout exampleLayout;

  @NonNull
  public final TextView detailText;

  @NonNull
  public final TextView pronText;

  @NonNull
  public final TextView transText;

  public EntryPageExampleItemBinding(@NonNull LinearLayout rootView,
      @NonNull FlexboxLayout exampleLayout, @NonNull TextView detailText,
      @NonNull TextView pronText, @NonNull TextView transText) {
    this.rootView = rootView;
    this.exampleLayout = exampleLayout;
    this.detailText = detailText;
    this.pronText = pronText;
    this.transText = transText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EntryPageExampleItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EntryPageExampleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false here, so the parent only supplies layout params; attaching
    // happens just below, and attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.play_entry_page_example_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EntryPageExampleItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.entry_page_example_item;
      FlexboxLayout exampleLayout = ViewBindings.findChildViewById(rootView, id);
      if (exampleLayout == null) {
        break missingId;
      }

      id = R.id.entry_page_example_item_detail;
      TextView detailText = ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      id = R.id.entry_page_example_item_pron;
      TextView pronText = ViewBindings.findChildViewById(rootView, id);
      if (pronText == null) {
        break missingId;
      }

      id = R.id.entry_page_example_item_trans;
      TextView transText = ViewBindings.findChildViewById(rootView, id);
      if (transText == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed; the cast needs the layout root to be a
      // LinearLayout, or a ClassCastException is thrown.
      return new EntryPageExampleItemBinding((LinearLayout) rootView, exampleLayout, detailText,
          pronText, transText);
    }
    // Only the break paths reach here, with id left at the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
