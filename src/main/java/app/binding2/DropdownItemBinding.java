package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.navercorp.nid.login.R;

import l.o0_2;
import l.q0_2;

import nb.b_2;
import nb.c_2;

/**
 * Binding for nid_dropdown_item_layout. The fields codeText and countryText bind the ids code and
 * country.
 */
public final class DropdownItemBinding implements b_2 {
  public final ConstraintLayout rootView;

  @o0_2
  public final AppCompatTextView codeText;

  @o0_2
  public final AppCompatTextView countryText;

  @o0_2
  public final AppCompatImageView iconSelect;

  public DropdownItemBinding(ConstraintLayout rootView,
      AppCompatTextView codeText, AppCompatTextView countryText,
      AppCompatImageView iconSelect) {
    this.rootView = rootView;
    this.codeText = codeText;
    this.countryText = countryText;
    this.iconSelect = iconSelect;
  }

  @Override
  @o0_2
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @o0_2
  public static DropdownItemBinding inflate(@o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @o0_2
  public static DropdownItemBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    // Inflated unattached. Passing parent still gives the root its layout params.
    View root = inflater.inflate(R.layout.nid_dropdown_item_layout, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent set to true throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static DropdownItemBinding bind(@o0_2 View rootView) {
    // id holds the last looked-up child id, so a failed lookup can be reported by name.
    int id;
    // Each lookup sets id before the null check. After a break, id is the first missing one among
    // code, country and icon_select.
    missingId: {
      id = R.id.code;
      AppCompatTextView codeText = (AppCompatTextView) c_2.a(rootView, id);
      if (codeText == null) {
        break missingId;
      }

      id = R.id.country;
      AppCompatTextView countryText = (AppCompatTextView) c_2.a(rootView, id);
      if (countryText == null) {
        break missingId;
      }

      id = R.id.icon_select;
      AppCompatImageView iconSelect = (AppCompatImageView) c_2.a(rootView, id);
      if (iconSelect == null) {
        break missingId;
      }

      // A non-ConstraintLayout root throws ClassCastException here, after all three children were
      // found.
      return new DropdownItemBinding((ConstraintLayout) rootView, codeText, countryText,
          iconSelect);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
