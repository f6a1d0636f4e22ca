/*
 * Wraps the inflated play_entry_page view tree, whose root is a ScrollView, with typed references
 * to the meaning container, the name header layout and four TextViews in the header. The two
 * inflate overloads both end in bind. bind looks up each required child by id in a fixed order and
 * throws a NullPointerException naming the first id it cannot find. As a result, every field of a
 * binding built through bind is non-null.
 */
package player.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nhn.android.naverdic.wordbookplayer.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class PlayEntryPageBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  public final ScrollView mRoot;

  @NonNull
  public final LinearLayout meanContainer;

  @NonNull
  public final RelativeLayout pageName;

  @NonNull
  public final TextView pageNameOriginLang;

  @NonNull
  public final TextView pageNameShown;

  @NonNull
  public final TextView pageNameSup;

  @NonNull
  public final TextView pageNamePron;

  public PlayEntryPageBinding(@NonNull ScrollView mRoot, @NonNull LinearLayout meanContainer,
      @NonNull RelativeLayout pageName, @NonNull TextView pageNameOriginLang,
      @NonNull TextView pageNameShown, @NonNull TextView pageNameSup,
      @NonNull TextView pageNamePron) {
    this.mRoot = mRoot;
    this.meanContainer = meanContainer;
    this.pageName = pageName;
    this.pageNameOriginLang = pageNameOriginLang;
    this.pageNameShown = pageNameShown;
    this.pageNameSup = pageNameSup;
    this.pageNamePron = pageNamePron;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return mRoot;
  }

  @NonNull
  public static PlayEntryPageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the caller must add the returned root to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayEntryPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when a parent is given, so parent only supplies LayoutParams. The
    // root is added below only when attachToParent is true, and that case requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.play_entry_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayEntryPageBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup, so after a break it still holds the id that failed.
    // For example, it holds entry_page_name_sup when the first four views were found, and the
    // message below reports that name.
    missingId: {
      id = R.id.entry_page_mean_container;
      // findChildViewById searches below rootView, not rootView itself. Each cast throws
      // ClassCastException if the layout puts the id on a view of another type.
      LinearLayout meanContainer = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (meanContainer == null) {
        break missingId;
      }

      id = R.id.entry_page_name;
      RelativeLayout pageName = (RelativeLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (pageName == null) {
        break missingId;
      }

      id = R.id.entry_page_name_origin_lang;
      TextView pageNameOriginLang = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (pageNameOriginLang == null) {
        break missingId;
      }

      id = R.id.entry_page_name_shown;
      TextView pageNameShown = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (pageNameShown == null) {
        break missingId;
      }

      id = R.id.entry_page_name_sup;
      TextView pageNameSup = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (pageNameSup == null) {
        break missingId;
      }

      id = R.id.entry_page_pron;
      TextView pageNamePron = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (pageNamePron == null) {
        break missingId;
      }

      // rootView must itself be a ScrollView or this cast throws ClassCastException. Unlike the
      // children, it is used as given.
      return new PlayEntryPageBinding((ScrollView) rootView, meanContainer, pageName,
          pageNameOriginLang, pageNameShown, pageNameSup, pageNamePron);
    }
    // Reached only when a lookup returned null. The numeric id is turned into its resource name so
    // the message shows which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
