/*
 * Binds a layout with a RelativeLayout root to ten typed child-view fields. inflate creates the
 * layout and hands its root to bind. bind finds each child by resource ID with
 * ViewBindings.findChildViewById, in the order the fields are declared, and passes them to the
 * constructor once all ten are present. A missing ID stops the lookups at once and is named in a
 * NullPointerException, so one call reports at most one missing view.
 */
package app.pron.eval;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PronEvalAgreementDialogBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout agreementDialogBtnLayer;

  @NonNull
  public final ImageView agreementDialogCloseBtn;

  @NonNull
  public final TextView agreementDialogInfoText;

  /**
   * Bound as a RelativeLayout rather than a TextView like agreementDialogSaveBtn, so only
   * ViewGroup and View methods are available on it without a cast; agreementDialogYesBtn is bound
   * the same way.
   */
  @NonNull
  public final RelativeLayout agreementDialogNoBtn;

  @NonNull
  public final ImageView agreementDialogNoCheckIc;

  @NonNull
  public final TextView agreementDialogNoText;

  @NonNull
  public final TextView agreementDialogSaveBtn;

  @NonNull
  public final RelativeLayout agreementDialogYesBtn;

  @NonNull
  public final ImageView agreementDialogYesCheckIc;

  @NonNull
  public final TextView agreementDialogYesText;

  /**
   * Keeps the references as given, with no null checks; bind is the path that verifies each child
   * exists before calling this.
   */
  public PronEvalAgreementDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout agreementDialogBtnLayer, @NonNull ImageView agreementDialogCloseBtn,
      @NonNull TextView agreementDialogInfoText, @NonNull RelativeLayout agreementDialogNoBtn,
      @NonNull ImageView agreementDialogNoCheckIc, @NonNull TextView agreementDialogNoText,
      @NonNull TextView agreementDialogSaveBtn, @NonNull RelativeLayout agreementDialogYesBtn,
      @NonNull ImageView agreementDialogYesCheckIc, @NonNull TextView agreementDialogYesText) {
    this.rootView = rootView;
    this.agreementDialogBtnLayer = agreementDialogBtnLayer;
    this.agreementDialogCloseBtn = agreementDialogCloseBtn;
    this.agreementDialogInfoText = agreementDialogInfoText;
    this.agreementDialogNoBtn = agreementDialogNoBtn;
    this.agreementDialogNoCheckIc = agreementDialogNoCheckIc;
    this.agreementDialogNoText = agreementDialogNoText;
    this.agreementDialogSaveBtn = agreementDialogSaveBtn;
    this.agreementDialogYesBtn = agreementDialogYesBtn;
    this.agreementDialogYesCheckIc = agreementDialogYesCheckIc;
    this.agreementDialogYesText = agreementDialogYesText;
  }

  /**
   * Returns the RelativeLayout root directly, so callers need no cast to use RelativeLayout
   * methods on it.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PronEvalAgreementDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no layout params are generated for the root from its XML layout_
    // attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PronEvalAgreementDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns this layout's root. When attachToParent is true,
    // the root is then added by addView, which requires a non-null parent.
    View root = inflater.inflate(com.nhn.android.naverdic.R.layout.pron_eval_agreement_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PronEvalAgreementDialogBinding bind(@NonNull View rootView) {
    // id always holds the ID of the current lookup, so the exception after the block reports
    // exactly the one that failed.
    int id;
    // Each break leaves this block and skips the return, landing on the exception below.
    missingId: {
      // The lookup order decides which ID gets reported when several are missing. With both
      // agreement_dialog_close_btn and agreement_dialog_save_btn absent, the close button's ID is
      // reported, because it is checked second and the checks stop there.
      id = com.nhn.android.naverdic.R.id.agreement_dialog_btn_layer;
      LinearLayout agreementDialogBtnLayer = ViewBindings.findChildViewById(rootView, id);
      if (agreementDialogBtnLayer == null) {
        break missingId;
      }

      id = com.nhn.android.naverdic.R.id.agreement_dialog_close_btn;
      ImageView agreementDialogCloseBtn = ViewBindings.findChildViewById(rootView, id);
      if (agreementDialogCloseBtn == null) {
        break missingId;
      }

      id = com.nhn.android.naverdic.R.id.agreement_dialog_info_text;
      TextView agreementDialogInfoText = ViewBindings.findChildViewById(rootView, id);
      if (agreementDialogInfoText == null) {
        break missingId;
      }

      id = com.nhn.android.naverdic.R.id.agreement_dialog_no_btn;
      RelativeLayout agreementDialogNoBtn = ViewBindings.findChildViewById(rootView, id);
      if (agreementDialogNoBtn == null) {
        break missingId;
      }

      id = com.nhn.android.naverdic.R.id.agreement_dialog_no_check_ic;
      ImageView agreementDialogNoCheckIc = ViewBindings.findChildViewById(rootView, id);
      if (agreementDialogNoCheckIc == null) {
        break missingId;
      }

      id = com.nhn.android.naverdic.R.id.agreement_dialog_no_text;
      TextView agreementDialogNoText = ViewBindings.findChildViewById(rootView, id);
      if (agreementDialogNoText == null) {
        break missingId;
      }

      id = com.nhn.android.naverdic.R.id.agreement_dialog_save_btn;
      TextView agreementDialogSaveBtn = ViewBindings.findChildViewById(rootView, id);
      if (agreementDialogSaveBtn == null) {
        break missingId;
      }

      id = com.nhn.android.naverdic.R.id.agreement_dialog_yes_btn;
      RelativeLayout agreementDialogYesBtn = ViewBindings.findChildViewById(rootView, id);
      if (agreementDialogYesBtn == null) {
        break missingId;
      }

      id = com.nhn.android.naverdic.R.id.agreement_dialog_yes_check_ic;
      ImageView agreementDialogYesCheckIc = ViewBindings.findChildViewById(rootView, id);
      if (agreementDialogYesCheckIc == null) {
        break missingId;
      }

      id = com.nhn.android.naverdic.R.id.agreement_dialog_yes_text;
      TextView agreementDialogYesText = ViewBindings.findChildViewById(rootView, id);
      if (agreementDialogYesText == null) {
        break missingId;
      }

      // The cast throws ClassCastException when rootView is not a RelativeLayout, and only after
      // all ten lookups succeeded.
      return new PronEvalAgreementDialogBinding((RelativeLayout) rootView,
          agreementDialogBtnLayer, agreementDialogCloseBtn, agreementDialogInfoText,
          agreementDialogNoBtn, agreementDialogNoCheckIc, agreementDialogNoText,
          agreementDialogSaveBtn, agreementDialogYesBtn, agreementDialogYesCheckIc,
          agreementDialogYesText);
    }
    // getResourceName returns package:type/entry, so a missing save button reads "Missing required
    // view with ID: <package>:id/agreement_dialog_save_btn". An ID with no resource name throws
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
