/*
 * Holds typed references to the views of the nid_simple_login_item layout, whose root is a
 * RelativeLayout. bind requires all four child views, throws with the first missing view's
 * resource name, and stores the root twice, as rootView and as rootLayout. The inflate overloads
 * inflate the layout and delegate to bind.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.navercorp.nid.login.R;

public final class NidSimpleLoginItemBinding implements androidx.viewbinding.ViewBinding {
   public final RelativeLayout rootView;
   @androidx.annotation.NonNull
   public final ImageView deleteIcon;
   @androidx.annotation.NonNull
   public final ImageView moreIcon;
   @androidx.annotation.NonNull
   public final RelativeLayout rootLayout;
   @androidx.annotation.NonNull
   public final TextView textId;
   @androidx.annotation.NonNull
   public final FrameLayout viewIcon;

   public NidSimpleLoginItemBinding(RelativeLayout rootView, ImageView deleteIcon, ImageView moreIcon, RelativeLayout rootLayout, TextView textId, FrameLayout viewIcon) {
      this.rootView = rootView;
      this.deleteIcon = deleteIcon;
      this.moreIcon = moreIcon;
      this.rootLayout = rootLayout;
      this.textId = textId;
      this.viewIcon = viewIcon;
   }

   @androidx.annotation.NonNull
   public static NidSimpleLoginItemBinding bind(@androidx.annotation.NonNull View rootView) {
      int id = R.id.icon_delete;
      ImageView deleteIcon = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if(deleteIcon != null) {
         id = R.id.icon_more;
         ImageView moreIcon = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
         if(moreIcon != null) {
            // Cast after both icons are found; a root of another type throws ClassCastException
            // instead of the missing-view error.
            RelativeLayout rootLayout = (RelativeLayout)rootView;
            id = R.id.text_id;
            TextView textId = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if(textId != null) {
               id = R.id.view_icon;
               FrameLayout viewIcon = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
               if(viewIcon != null) {
                  // The same RelativeLayout fills both rootView and rootLayout.
                  return new NidSimpleLoginItemBinding(rootLayout, deleteIcon, moreIcon, rootLayout, textId, viewIcon);
               }
            }
         }
      }

      // Reached only on a null required lookup; the message carries the resource name of the view
      // that was being tried.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }

   @androidx.annotation.NonNull
   public static NidSimpleLoginItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
      return inflate(inflater, (ViewGroup)null, false);
   }

   @androidx.annotation.NonNull
   public static NidSimpleLoginItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
      // Passing parent while not attaching lets it supply layout params; attachToParent true
      // dereferences parent, so parent must then be non-null.
      View root = inflater.inflate(R.layout.nid_simple_login_item, parent, false);
      if(attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   @Override
   @androidx.annotation.NonNull
   public RelativeLayout getRoot() {
      return this.rootView;
   }
}
