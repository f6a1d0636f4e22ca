/*
 * Binds the play_page layout: a RelativeLayout root holding a ViewAnimator, a page count TextView,
 * a CheckBox and a ToggleButton, plus three sections handled by other binding classes. bind finds
 * each section's root view by id and passes it to that section's own bind, so the three sections
 * are bound in order before the remaining four views are looked up. A failure inside a section's
 * bind throws from there, while a missing id at this level ends in the shared error at the end.
 */
package player.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.ViewAnimator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.nhn.android.naverdic.wordbookplayer.R;

public final class PlayPageBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Bound from a view found in this layout by PlayEntryPageBinding.bind rather than by a direct
   * field lookup.
   */
  @NonNull
  public final PlayEntryPageBinding entryPageSection;

  @NonNull
  public final EntrySummaryPageBinding entrySummarySection;

  @NonNull
  public final ExamplePageBinding examplePageSection;

  @NonNull
  public final ViewAnimator pageContainer;

  @NonNull
  public final TextView pageCountText;

  @NonNull
  public final CheckBox readStatusButton;

  @NonNull
  public final ToggleButton showStyleButton;

  public PlayPageBinding(@NonNull RelativeLayout rootView,
      @NonNull PlayEntryPageBinding entryPageSection,
      @NonNull EntrySummaryPageBinding entrySummarySection,
      @NonNull ExamplePageBinding examplePageSection, @NonNull ViewAnimator pageContainer,
      @NonNull TextView pageCountText, @NonNull CheckBox readStatusButton,
      @NonNull ToggleButton showStyleButton) {
    this.rootView = rootView;
    this.entryPageSection = entryPageSection;
    this.entrySummarySection = entrySummarySection;
    this.examplePageSection = examplePageSection;
    this.pageContainer = pageContainer;
    this.pageCountText = pageCountText;
    this.readStatusButton = readStatusButton;
    this.showStyleButton = showStyleButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false stops the inflater from attaching; addView below does it and needs a non-null parent
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.play_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayPageBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.play_entry_page_root;
      // Fetched as a plain View; this level checks only that the id exists and hands the view to
      // the section's bind.
      View entryPageView = ViewBindings.findChildViewById(rootView, id);
      if (entryPageView == null) {
        break missingId;
      }
      PlayEntryPageBinding entryPageSection = PlayEntryPageBinding.bind(entryPageView);

      id = R.id.play_entry_summary_page_root;
      View entrySummaryPageView = ViewBindings.findChildViewById(rootView, id);
      if (entrySummaryPageView == null) {
        break missingId;
      }
      // EntrySummaryPageBinding.bind casts this view to ScrollView and looks up its six children;
      // if one is missing it throws with that child's id, and the later lookups here never run.
      EntrySummaryPageBinding entrySummarySection = EntrySummaryPageBinding.bind(entrySummaryPageView);

      id = R.id.play_example_page_root;
      View examplePageView = ViewBindings.findChildViewById(rootView, id);
      if (examplePageView == null) {
        break missingId;
      }
      // ExamplePageBinding.bind likewise casts to RelativeLayout and throws for its own missing
      // children before this method continues.
      ExamplePageBinding examplePageSection = ExamplePageBinding.bind(examplePageView);

      id = R.id.play_page_container;
      ViewAnimator pageContainer = ViewBindings.findChildViewById(rootView, id);
      if (pageContainer == null) {
        break missingId;
      }

      id = R.id.play_page_count;
      TextView pageCountText = ViewBindings.findChildViewById(rootView, id);
      if (pageCountText == null) {
        break missingId;
      }

      id = R.id.play_page_read_status_btn;
      CheckBox readStatusButton = ViewBindings.findChildViewById(rootView, id);
      if (readStatusButton == null) {
        break missingId;
      }

      id = R.id.play_page_show_style_btn;
      ToggleButton showStyleButton = ViewBindings.findChildViewById(rootView, id);
      if (showStyleButton == null) {
        break missingId;
      }

      // Reached only after all seven lookups and the section binds return; the root must be a
      // RelativeLayout for this cast.
      return new PlayPageBinding((RelativeLayout) rootView, entryPageSection, entrySummarySection,
          examplePageSection, pageContainer, pageCountText, readStatusButton, showStyleButton);
    }
    // Only the break paths get here, so the message names an id of this layout, never one from a
    // section.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
