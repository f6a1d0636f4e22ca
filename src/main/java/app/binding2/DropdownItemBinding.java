/*
 * Wraps an inflated nid_dropdown_item_layout row, giving typed access to its code text, country
 * text and selection icon under a ConstraintLayout root. inflate creates the views and passes the
 * root to bind, which looks up the three children by id in a fixed order. The first absent child
 * stops the lookup and is reported by its resource name in a NullPointerException; otherwise the
 * constructor stores all four views.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.navercorp.nid.login.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DropdownItemBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView codeText;

  @NonNull
  public final AppCompatTextView countryText;

  @NonNull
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
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DropdownItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DropdownItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so attaching is done by hand below and requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.nid_dropdown_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DropdownItemBinding bind(@NonNull View rootView) {
    // id holds the last looked-up child id, so a failed lookup can be reported by name.
    int id;
    // Ids are tried in the order code, country, icon_select; with country and icon_select both
    // missing, only country is named in the exception.
    missingId: {
      id = R.id.code;
      AppCompatTextView codeText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (codeText == null) {
        break missingId;
      }

      id = R.id.country;
      AppCompatTextView countryText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (countryText == null) {
        break missingId;
      }

      id = R.id.icon_select;
      AppCompatImageView iconSelect = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconSelect == null) {
        break missingId;
      }

      // The root is cast only once every child exists, so a wrong root type surfaces as
      // ClassCastException after the lookups succeed.
      return new DropdownItemBinding((ConstraintLayout) rootView, codeText, countryText,
          iconSelect);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
