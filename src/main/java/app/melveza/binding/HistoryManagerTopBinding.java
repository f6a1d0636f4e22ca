/*
 * Binds the header shown while managing history: a cancel text button and a select-all toggle
 * under a RelativeLayout root. It can be bound on its own through inflate, or, as HistoryBinding
 * does, by calling bind on an already inflated included view.
 */
package app.melveza.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.naverdic.module.melveza.ResourceIds;

public final class HistoryManagerTopBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView historyManagerCancelBtn;

  @NonNull
  public final ToggleButton historyManagerSelectAllBtn;

  public HistoryManagerTopBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView historyManagerCancelBtn,
      @NonNull ToggleButton historyManagerSelectAllBtn) {
    this.rootView = rootView;
    this.historyManagerCancelBtn = historyManagerCancelBtn;
    this.historyManagerSelectAllBtn = historyManagerSelectAllBtn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HistoryManagerTopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HistoryManagerTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false at inflation, and the branch below adds the root itself. With
    // attachToParent true, a null parent makes addView throw.
    View root = inflater.inflate(ResourceIds.LayoutIds.fragment_history_manager_top, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The view passed in must be a RelativeLayout with both children below it. If a child is absent,
   * bind throws with that child's name; if both children are found but the root is not a
   * RelativeLayout, the cast at the end throws ClassCastException.
   */
  @NonNull
  public static HistoryManagerTopBinding bind(@NonNull View rootView) {
    // On the first missing child view, id holds its resource id for the error message.
    int id;
    // The cancel button is checked first. If both views are absent, only
    // history_manager_cancel_btn is reported, because the break skips the second lookup.
    missingId: {
      id = ResourceIds.ViewIds.history_manager_cancel_btn;
      TextView historyManagerCancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (historyManagerCancelBtn == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.history_manager_select_all_btn;
      ToggleButton historyManagerSelectAllBtn = ViewBindings.findChildViewById(rootView, id);
      if (historyManagerSelectAllBtn == null) {
        break missingId;
      }

      return new HistoryManagerTopBinding((RelativeLayout) rootView, historyManagerCancelBtn,
          historyManagerSelectAllBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
