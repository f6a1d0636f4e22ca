package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.navercorp.nid.login.R;

public final class NidSimpleLoginIdItemViewBinding implements nb.b_2 {
   public final ConstraintLayout rootView;
   @l.o0_2
   public final RelativeLayout buttonLayout;
   @l.o0_2
   public final AppCompatImageView delete;
   @l.o0_2
   public final AppCompatTextView idText;
   @l.o0_2
   public final ConstraintLayout rootLayout;
   @l.o0_2
   public final AppCompatImageView star;
   @l.o0_2
   public final AppCompatImageView viewMenu;

   public NidSimpleLoginIdItemViewBinding(ConstraintLayout rootView, RelativeLayout buttonLayout, AppCompatImageView delete, AppCompatTextView idText, ConstraintLayout rootLayout, AppCompatImageView star, AppCompatImageView viewMenu) {
      this.rootView = rootView;
      this.buttonLayout = buttonLayout;
      this.delete = delete;
      this.idText = idText;
      this.rootLayout = rootLayout;
      this.star = star;
      this.viewMenu = viewMenu;
   }

   @l.o0_2
   public static NidSimpleLoginIdItemViewBinding bind(@l.o0_2 View rootView) {
      int id = R.id.buttonLayout;
      RelativeLayout buttonLayout = nb.c_2.a(rootView, id);
      if(buttonLayout != null) {
         id = R.id.delete;
         AppCompatImageView delete = nb.c_2.a(rootView, id);
         if(delete != null) {
            id = R.id.idText;
            AppCompatTextView idText = nb.c_2.a(rootView, id);
            if(idText != null) {
               ConstraintLayout rootLayout = (ConstraintLayout)rootView;
               id = R.id.loggedIcon;
               AppCompatImageView star = nb.c_2.a(rootView, id);
               if(star != null) {
                  id = R.id.menu;
                  AppCompatImageView viewMenu = nb.c_2.a(rootView, id);
                  if(viewMenu != null) {
                     return new NidSimpleLoginIdItemViewBinding(rootLayout, buttonLayout, delete, idText, rootLayout, star, viewMenu);
                  }
               }
            }
         }
      }

      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }

   @l.o0_2
   public static NidSimpleLoginIdItemViewBinding inflate(@l.o0_2 LayoutInflater inflater) {
      return inflate(inflater, (ViewGroup)null, false);
   }

   @l.o0_2
   public static NidSimpleLoginIdItemViewBinding inflate(@l.o0_2 LayoutInflater inflater, @l.q0_2 ViewGroup parent, boolean attachToParent) {
      View root = inflater.inflate(R.layout.nid_simple_login_id_item_view, parent, false);
      if(attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   @Override
   @l.o0_2
   public ConstraintLayout getRoot() {
      return this.rootView;
   }
}
