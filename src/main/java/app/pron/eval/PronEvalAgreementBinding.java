/*
 * Binds a small layout whose root is a RelativeLayout holding two TextViews that are found by ID.
 * It is used on its own through inflate, and nested inside FragmentLanraRexBinding through bind.
 * The lookups run in order and stop at the first missing ID, which the thrown exception names.
 */
package app.pron.eval;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PronEvalAgreementBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView agreementNoBtn;

  /**
   * Holds the same object as rootView, because bind assigns it from the root without a lookup.
   */
  @NonNull
  public final RelativeLayout agreementYesBtnLayer;

  @NonNull
  public final TextView agreementYesBtn;

  public PronEvalAgreementBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView agreementNoBtn, @NonNull RelativeLayout agreementYesBtnLayer,
      @NonNull TextView agreementYesBtn) {
    this.rootView = rootView;
    this.agreementNoBtn = agreementNoBtn;
    this.agreementYesBtnLayer = agreementYesBtnLayer;
    this.agreementYesBtn = agreementYesBtn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PronEvalAgreementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PronEvalAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent but not attached, so the returned view is this layout's root and not
    // parent; attaching with addView then needs a non-null parent.
    View root = inflater.inflate(com.nhn.android.naverdic.R.layout.pron_eval_agreement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PronEvalAgreementBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = com.nhn.android.naverdic.R.id.agreement_no_btn;
      TextView agreementNoBtn = ViewBindings.findChildViewById(rootView, id);
      if (agreementNoBtn == null) {
        break missingId;
      }

      // 根布局本身即为该按钮层
      RelativeLayout agreementYesBtnLayer = (RelativeLayout) rootView;

      id = com.nhn.android.naverdic.R.id.agreement_yes_btn;
      TextView agreementYesBtn = ViewBindings.findChildViewById(rootView, id);
      if (agreementYesBtn == null) {
        break missingId;
      }

      return new PronEvalAgreementBinding((RelativeLayout) rootView, agreementNoBtn,
          agreementYesBtnLayer, agreementYesBtn);
    }
    // If agreement_no_btn is missing, agreement_yes_btn is never looked up, so only the first gap
    // is reported, as "Missing required view with ID: <package>:id/agreement_no_btn".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
