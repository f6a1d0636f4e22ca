/*
 * Holds typed references to the views of the nid_activity_login layout, which is rooted at a
 * NestedScrollView. Both inflate overloads inflate that layout and pass its root to bind. bind
 * finds each child by id, requires nine of them and accepts four as possibly absent, then builds
 * the binding through the constructor. Callers read the public final fields, and getRoot returns
 * the scroll view.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.navercorp.nid.login.R;
import com.navercorp.nid.login.passkey.ui.widget.PasskeyButton;
import com.navercorp.nid.login.ui.widget.NidLoginFormView;
import com.navercorp.nid.login.widget.NidFooterView;
import com.navercorp.nid.login.widget.NidFoundAndJoinView;
import com.navercorp.nid.login.widget.SocialLoginContainer;

public final class NidActivityLoginBinding implements androidx.viewbinding.ViewBinding {
   /**
    * The layout's root: the same view bind received, cast to NestedScrollView.
    */
   public final NestedScrollView rootView;
   @androidx.annotation.NonNull
   public final ImageView backButton;
   /**
    * Nullable because bind looks this view up without a null check and stores null when it is
    * absent; the same holds for loginFormContainer, recyclerView and viewSimpleLogin.
    */
   @androidx.annotation.Nullable
   public final LinearLayout container;
   @androidx.annotation.NonNull
   public final Button loginButton;
   @androidx.annotation.NonNull
   public final NidLoginFormView loginForm;
   @androidx.annotation.Nullable
   public final LinearLayout loginFormContainer;
   @androidx.annotation.NonNull
   public final ImageView logo;
   @androidx.annotation.NonNull
   public final PasskeyButton passkeyButton;
   @androidx.annotation.Nullable
   public final RecyclerView recyclerView;
   @androidx.annotation.NonNull
   public final SocialLoginContainer socialLoginContainer;
   @androidx.annotation.NonNull
   public final TextView textErrorMessage;
   @androidx.annotation.NonNull
   public final NidFooterView viewFooter;
   @androidx.annotation.NonNull
   public final NidFoundAndJoinView viewFoundAndJoin;
   @androidx.annotation.Nullable
   public final LinearLayout viewSimpleLogin;

   public NidActivityLoginBinding(NestedScrollView rootView, ImageView backButton, LinearLayout container, Button loginButton, NidLoginFormView loginForm, LinearLayout loginFormContainer, ImageView logo, PasskeyButton passkeyButton, RecyclerView recyclerView, SocialLoginContainer socialLoginContainer, TextView textErrorMessage, NidFooterView viewFooter, NidFoundAndJoinView viewFoundAndJoin, LinearLayout viewSimpleLogin) {
      this.rootView = rootView;
      this.backButton = backButton;
      this.container = container;
      this.loginButton = loginButton;
      this.loginForm = loginForm;
      this.loginFormContainer = loginFormContainer;
      this.logo = logo;
      this.passkeyButton = passkeyButton;
      this.recyclerView = recyclerView;
      this.socialLoginContainer = socialLoginContainer;
      this.textErrorMessage = textErrorMessage;
      this.viewFooter = viewFooter;
      this.viewFoundAndJoin = viewFoundAndJoin;
      this.viewSimpleLogin = viewSimpleLogin;
   }

   /**
    * Looks up the required views in a fixed order, one nested if per view; the first null lookup
    * skips all the rest and falls through to the throw below. On success the root is cast to
    * NestedScrollView, so any other root type throws ClassCastException.
    */
   @androidx.annotation.NonNull
   public static NidActivityLoginBinding bind(@androidx.annotation.NonNull View rootView) {
      // id always holds the id of the required view being looked up, so after a failed lookup it
      // names the missing view. Example: if backButton and loginButton are found but loginForm is
      // null, id equals R.id.loginForm when control reaches the throw.
      int id = R.id.button_back;
      ImageView backButton = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if(backButton != null) {
         // Optional lookups pass the id directly instead of through id, so a missing optional view
         // neither stops binding nor becomes the reported id.
         LinearLayout container = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.container);
         id = R.id.loginButton;
         Button loginButton = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
         if(loginButton != null) {
            id = R.id.loginForm;
            NidLoginFormView loginForm = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if(loginForm != null) {
               LinearLayout loginFormContainer = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.loginFormContainer);
               id = R.id.logo;
               ImageView logo = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
               if(logo != null) {
                  id = R.id.passkeyButton;
                  PasskeyButton passkeyButton = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                  if(passkeyButton != null) {
                     RecyclerView recyclerView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.recycler_view);
                     id = R.id.social_login_container;
                     SocialLoginContainer socialLoginContainer = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                     if(socialLoginContainer != null) {
                        id = R.id.text_error_message;
                        TextView textErrorMessage = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                        if(textErrorMessage != null) {
                           id = R.id.viewFooter;
                           NidFooterView viewFooter = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                           if(viewFooter != null) {
                              id = R.id.view_found_and_join;
                              NidFoundAndJoinView viewFoundAndJoin = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                              if(viewFoundAndJoin != null) {
                                 LinearLayout viewSimpleLogin = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.view_simple_login);
                                 return new NidActivityLoginBinding((NestedScrollView)rootView, backButton, container, loginButton, loginForm, loginFormContainer, logo, passkeyButton, recyclerView, socialLoginContainer, textErrorMessage, viewFooter, viewFoundAndJoin, viewSimpleLogin);
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }

      // Reached only when a required lookup returned null. It turns the numeric id into its
      // resource name and throws NullPointerException, so a layout that drops or renames a
      // required view fails here at bind time.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }

   @androidx.annotation.NonNull
   public static NidActivityLoginBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
      return inflate(inflater, (ViewGroup)null, false);
   }

   @androidx.annotation.NonNull
   public static NidActivityLoginBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
      // Passing parent with attachToParent false lets the parent supply layout params while the
      // view stays detached; attaching, when requested, happens explicitly on the next lines.
      View root = inflater.inflate(R.layout.nid_activity_login, parent, false);
      // attachToParent true with a null parent throws NullPointerException here, because parent is
      // used without a check.
      if(attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   @Override
   @androidx.annotation.NonNull
   public NestedScrollView getRoot() {
      return this.rootView;
   }
}
