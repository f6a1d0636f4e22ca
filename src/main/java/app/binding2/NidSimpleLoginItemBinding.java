package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.navercorp.nid.login.R;

public final class NidSimpleLoginItemBinding implements nb.b_2 {
   public final RelativeLayout rootView;
   @l.o0_2
   public final ImageView deleteIcon;
   @l.o0_2
   public final ImageView moreIcon;
   @l.o0_2
   public final RelativeLayout rootLayout;
   @l.o0_2
   public final TextView textId;
   @l.o0_2
   public final FrameLayout viewIcon;

   public NidSimpleLoginItemBinding(RelativeLayout rootView, ImageView deleteIcon, ImageView moreIcon, RelativeLayout rootLayout, TextView textId, FrameLayout viewIcon) {
      this.rootView = rootView;
      this.deleteIcon = deleteIcon;
      this.moreIcon = moreIcon;
      this.rootLayout = rootLayout;
      this.textId = textId;
      this.viewIcon = viewIcon;
   }

   @l.o0_2
   public static NidSimpleLoginItemBinding bind(@l.o0_2 View rootView) {
      int id = R.id.icon_delete;
      ImageView deleteIcon = nb.c_2.a(rootView, id);
      if(deleteIcon != null) {
         id = R.id.icon_more;
         ImageView moreIcon = nb.c_2.a(rootView, id);
         if(moreIcon != null) {
            RelativeLayout rootLayout = (RelativeLayout)rootView;
            id = R.id.text_id;
            TextView textId = nb.c_2.a(rootView, id);
            if(textId != null) {
               id = R.id.view_icon;
               FrameLayout viewIcon = nb.c_2.a(rootView, id);
               if(viewIcon != null) {
                  return new NidSimpleLoginItemBinding(rootLayout, deleteIcon, moreIcon, rootLayout, textId, viewIcon);
               }
            }
         }
      }

      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }

   @l.o0_2
   public static NidSimpleLoginItemBinding inflate(@l.o0_2 LayoutInflater inflater) {
      return inflate(inflater, (ViewGroup)null, false);
   }

   @l.o0_2
   public static NidSimpleLoginItemBinding inflate(@l.o0_2 LayoutInflater inflater, @l.q0_2 ViewGroup parent, boolean attachToParent) {
      View root = inflater.inflate(R.layout.nid_simple_login_item, parent, false);
      if(attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   @Override
   @l.o0_2
   public RelativeLayout getRoot() {
      return this.rootView;
   }
}
