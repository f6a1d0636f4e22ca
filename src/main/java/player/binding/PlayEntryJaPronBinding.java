package player.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.nhn.android.naverdic.wordbookplayer.R;

import l.o0_2;
import l.q0_2;

/**
 * Holds the views of play_entry_common_ja_pron_layer. The layout's root must be a LinearLayout.
 */
public final class PlayEntryJaPronBinding implements nb.b_2 {
  @o0_2
  public final LinearLayout mRoot;

  @o0_2
  public final FlexboxLayout pronFirstContent;

  @o0_2
  public final LinearLayout pronFirstItem;

  @o0_2
  public final TextView pronFirstTitle;

  @o0_2
  public final FlexboxLayout pronSecondContent;

  @o0_2
  public final LinearLayout pronSecondItem;

  @o0_2
  public final TextView pronSecondTitle;

  @o0_2
  public final LinearLayout pronRootLayout;

  public PlayEntryJaPronBinding(@o0_2 LinearLayout mRoot,
      @o0_2 FlexboxLayout pronFirstContent, @o0_2 LinearLayout pronFirstItem,
      @o0_2 TextView pronFirstTitle, @o0_2 FlexboxLayout pronSecondContent,
      @o0_2 LinearLayout pronSecondItem, @o0_2 TextView pronSecondTitle,
      @o0_2 LinearLayout pronRootLayout) {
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
  @o0_2
  public LinearLayout getRoot() {
    return mRoot;
  }

  @o0_2
  public static PlayEntryJaPronBinding inflate(@o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @o0_2
  public static PlayEntryJaPronBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so parent only supplies layout params, and the view is added
    // afterwards. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.play_entry_common_ja_pron_layer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static PlayEntryJaPronBinding bind(@o0_2 View rootView) {
    int id;
    // Each lookup stores its ID in id before the null check. The first missing view therefore
    // leaves the block with that ID, and the exception names it.
    missingId: {
      id = R.id.play_entry_ja_pron_01_content;
      FlexboxLayout pronFirstContent = (FlexboxLayout) nb.c_2.a(rootView, id);
      if (pronFirstContent == null) {
        break missingId;
      }

      id = R.id.play_entry_ja_pron_01_item;
      LinearLayout pronFirstItem = (LinearLayout) nb.c_2.a(rootView, id);
      if (pronFirstItem == null) {
        break missingId;
      }

      id = R.id.play_entry_ja_pron_01_title;
      TextView pronFirstTitle = (TextView) nb.c_2.a(rootView, id);
      if (pronFirstTitle == null) {
        break missingId;
      }

      id = R.id.play_entry_ja_pron_02_content;
      FlexboxLayout pronSecondContent = (FlexboxLayout) nb.c_2.a(rootView, id);
      if (pronSecondContent == null) {
        break missingId;
      }

      id = R.id.play_entry_ja_pron_02_item;
      LinearLayout pronSecondItem = (LinearLayout) nb.c_2.a(rootView, id);
      if (pronSecondItem == null) {
        break missingId;
      }

      id = R.id.play_entry_ja_pron_02_title;
      TextView pronSecondTitle = (TextView) nb.c_2.a(rootView, id);
      if (pronSecondTitle == null) {
        break missingId;
      }

      // This is the same object as mRoot. Both fields refer to the root view.
      LinearLayout pronRootLayout = (LinearLayout) rootView;

      return new PlayEntryJaPronBinding((LinearLayout) rootView, pronFirstContent, pronFirstItem,
          pronFirstTitle, pronSecondContent, pronSecondItem, pronSecondTitle, pronRootLayout);
    }
    // getResourceName gives the full package:type/name, so the message points at the exact view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
