package player.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nhn.android.naverdic.wordbookplayer.R;

import l.o0_2;
import l.q0_2;

/**
 * Holds the views of play_entry_page. The layout's root must be a ScrollView.
 */
public final class PlayEntryPageBinding implements nb.b_2 {
  @o0_2
  public final ScrollView mRoot;

  @o0_2
  public final LinearLayout meanContainer;

  @o0_2
  public final RelativeLayout pageName;

  @o0_2
  public final TextView pageNameOriginLang;

  @o0_2
  public final TextView pageNameShown;

  @o0_2
  public final TextView pageNameSup;

  @o0_2
  public final TextView pageNamePron;

  public PlayEntryPageBinding(@o0_2 ScrollView mRoot, @o0_2 LinearLayout meanContainer,
      @o0_2 RelativeLayout pageName, @o0_2 TextView pageNameOriginLang,
      @o0_2 TextView pageNameShown, @o0_2 TextView pageNameSup,
      @o0_2 TextView pageNamePron) {
    this.mRoot = mRoot;
    this.meanContainer = meanContainer;
    this.pageName = pageName;
    this.pageNameOriginLang = pageNameOriginLang;
    this.pageNameShown = pageNameShown;
    this.pageNameSup = pageNameSup;
    this.pageNamePron = pageNamePron;
  }

  @Override
  @o0_2
  public ScrollView getRoot() {
    return mRoot;
  }

  @o0_2
  public static PlayEntryPageBinding inflate(@o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @o0_2
  public static PlayEntryPageBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so parent only supplies layout params. parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.play_entry_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static PlayEntryPageBinding bind(@o0_2 View rootView) {
    int id;
    // id always holds the ID of the lookup that just failed, so the exception below names the
    // first missing view.
    missingId: {
      id = R.id.entry_page_mean_container;
      LinearLayout meanContainer = (LinearLayout) nb.c_2.a(rootView, id);
      if (meanContainer == null) {
        break missingId;
      }

      id = R.id.entry_page_name;
      RelativeLayout pageName = (RelativeLayout) nb.c_2.a(rootView, id);
      if (pageName == null) {
        break missingId;
      }

      id = R.id.entry_page_name_origin_lang;
      TextView pageNameOriginLang = (TextView) nb.c_2.a(rootView, id);
      if (pageNameOriginLang == null) {
        break missingId;
      }

      id = R.id.entry_page_name_shown;
      TextView pageNameShown = (TextView) nb.c_2.a(rootView, id);
      if (pageNameShown == null) {
        break missingId;
      }

      id = R.id.entry_page_name_sup;
      TextView pageNameSup = (TextView) nb.c_2.a(rootView, id);
      if (pageNameSup == null) {
        break missingId;
      }

      id = R.id.entry_page_pron;
      TextView pageNamePron = (TextView) nb.c_2.a(rootView, id);
      if (pageNamePron == null) {
        break missingId;
      }

      // The root cast happens only after every child lookup succeeds. A non-ScrollView root
      // therefore fails with ClassCastException, not a missing-view error.
      return new PlayEntryPageBinding((ScrollView) rootView, meanContainer, pageName,
          pageNameOriginLang, pageNameShown, pageNameSup, pageNamePron);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
