/*
 * Holds typed references to the views of the play_example_page layout: a RelativeLayout root with
 * a LinearLayout and three TextViews. The inflate overloads create the layout and pass the root to
 * bind. bind looks up the four children in a fixed order and returns a binding or throws for the
 * first id it cannot find. PlayPageBinding also calls bind on a view found inside its own layout.
 */
package player.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.nhn.android.naverdic.wordbookplayer.R;

public final class ExamplePageBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView exampleText;

  @NonNull
  public final LinearLayout exampleLayer;

  @NonNull
  public final TextView pronText;

  @NonNull
  public final TextView translationText;

  public ExamplePageBinding(@NonNull RelativeLayout rootView, @NonNull TextView exampleText,
      @NonNull LinearLayout exampleLayer, @NonNull TextView pronText,
      @NonNull TextView translationText) {
    this.rootView = rootView;
    this.exampleText = exampleText;
    this.exampleLayer = exampleLayer;
    this.pronText = pronText;
    this.translationText = translationText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExamplePageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExamplePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so attaching happens only through addView below, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.play_example_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExamplePageBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.example_page_example;
      TextView exampleText = ViewBindings.findChildViewById(rootView, id);
      if (exampleText == null) {
        break missingId;
      }

      // A missing example layer stops the method here with id set to example_page_example_layer,
      // so the pron and translation lookups never run.
      id = R.id.example_page_example_layer;
      LinearLayout exampleLayer = ViewBindings.findChildViewById(rootView, id);
      if (exampleLayer == null) {
        break missingId;
      }

      id = R.id.example_page_pron;
      TextView pronText = ViewBindings.findChildViewById(rootView, id);
      if (pronText == null) {
        break missingId;
      }

      id = R.id.example_page_translation;
      TextView translationText = ViewBindings.findChildViewById(rootView, id);
      if (translationText == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root, including when the view comes from
      // PlayPageBinding.
      return new ExamplePageBinding((RelativeLayout) rootView, exampleText, exampleLayer, pronText,
          translationText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
