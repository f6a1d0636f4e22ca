/*
 * Holds typed references to the views of the nid_simple_login_id_item_view layout, whose root is a
 * ConstraintLayout. The inflate overloads inflate the layout and call bind, which requires all
 * five child views and throws if any is missing. The root is stored twice, as rootView and as
 * rootLayout.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.navercorp.nid.login.R;

public final class NidSimpleLoginIdItemViewBinding implements androidx.viewbinding.ViewBinding {
   public final ConstraintLayout rootView;
   @androidx.annotation.NonNull
   public final RelativeLayout buttonLayout;
   @androidx.annotation.NonNull
   public final AppCompatImageView deleteIcon;
   @androidx.annotation.NonNull
   public final AppCompatTextView idText;
   @androidx.annotation.NonNull
   public final ConstraintLayout rootLayout;
   @androidx.annotation.NonNull
   public final AppCompatImageView loggedIcon;
   @androidx.annotation.NonNull
   public final AppCompatImageView menuIcon;

   /**
    * The parameter names differ from the fields they fill: delete becomes deleteIcon, star becomes
    * loggedIcon, and viewMenu becomes menuIcon.
    */
   public NidSimpleLoginIdItemViewBinding(ConstraintLayout rootView, RelativeLayout buttonLayout, AppCompatImageView delete, AppCompatTextView idText, ConstraintLayout rootLayout, AppCompatImageView star, AppCompatImageView viewMenu) {
      this.rootView = rootView;
      this.buttonLayout = buttonLayout;
      this.deleteIcon = delete;
      this.idText = idText;
      this.rootLayout = rootLayout;
      this.loggedIcon = star;
      this.menuIcon = viewMenu;
   }

   @androidx.annotation.NonNull
   public static NidSimpleLoginIdItemViewBinding bind(@androidx.annotation.NonNull View rootView) {
      int id = R.id.buttonLayout;
      RelativeLayout buttonLayout = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if(buttonLayout != null) {
         id = R.id.delete;
         AppCompatImageView delete = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
         if(delete != null) {
            id = R.id.idText;
            AppCompatTextView idText = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if(idText != null) {
               // The root is cast only after idText is found; a root that is not a
               // ConstraintLayout throws ClassCastException here rather than a missing-view error.
               ConstraintLayout rootLayout = (ConstraintLayout)rootView;
               id = R.id.loggedIcon;
               AppCompatImageView star = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
               if(star != null) {
                  id = R.id.menu;
                  AppCompatImageView viewMenu = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                  if(viewMenu != null) {
                     // rootLayout is passed twice, so rootView and rootLayout refer to the same
                     // object.
                     return new NidSimpleLoginIdItemViewBinding(rootLayout, buttonLayout, delete, idText, rootLayout, star, viewMenu);
                  }
               }
            }
         }
      }

      // Names the first required view whose lookup returned null, using its resource name.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }

   @androidx.annotation.NonNull
   public static NidSimpleLoginIdItemViewBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
      return inflate(inflater, (ViewGroup)null, false);
   }

   @androidx.annotation.NonNull
   public static NidSimpleLoginIdItemViewBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
      // Inflates against parent without attaching, so parent only shapes the layout params;
      // attachToParent true requires a non-null parent.
      View root = inflater.inflate(R.layout.nid_simple_login_id_item_view, parent, false);
      if(attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   @Override
   @androidx.annotation.NonNull
   public ConstraintLayout getRoot() {
      return this.rootView;
   }
}
