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

public final class NidActivityLoginBinding implements nb.b_2 {
   public final NestedScrollView rootView;
   @l.o0_2
   public final ImageView backButton;
   @l.q0_2
   public final LinearLayout container;
   @l.o0_2
   public final Button loginButton;
   @l.o0_2
   public final NidLoginFormView loginForm;
   @l.q0_2
   public final LinearLayout loginFormContainer;
   @l.o0_2
   public final ImageView logo;
   @l.o0_2
   public final PasskeyButton passkeyButton;
   @l.q0_2
   public final RecyclerView recyclerView;
   @l.o0_2
   public final SocialLoginContainer socialLoginContainer;
   @l.o0_2
   public final TextView textErrorMessage;
   @l.o0_2
   public final NidFooterView viewFooter;
   @l.o0_2
   public final NidFoundAndJoinView viewFoundAndJoin;
   @l.q0_2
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

   @l.o0_2
   public static NidActivityLoginBinding bind(@l.o0_2 View rootView) {
      int id = R.id.button_back;
      ImageView backButton = nb.c_2.a(rootView, id);
      if(backButton != null) {
         LinearLayout container = nb.c_2.a(rootView, R.id.container);
         id = R.id.loginButton;
         Button loginButton = nb.c_2.a(rootView, id);
         if(loginButton != null) {
            id = R.id.loginForm;
            NidLoginFormView loginForm = nb.c_2.a(rootView, id);
            if(loginForm != null) {
               LinearLayout loginFormContainer = nb.c_2.a(rootView, R.id.loginFormContainer);
               id = R.id.logo;
               ImageView logo = nb.c_2.a(rootView, id);
               if(logo != null) {
                  id = R.id.passkeyButton;
                  PasskeyButton passkeyButton = nb.c_2.a(rootView, id);
                  if(passkeyButton != null) {
                     RecyclerView recyclerView = nb.c_2.a(rootView, R.id.recycler_view);
                     id = R.id.social_login_container;
                     SocialLoginContainer socialLoginContainer = nb.c_2.a(rootView, id);
                     if(socialLoginContainer != null) {
                        id = R.id.text_error_message;
                        TextView textErrorMessage = nb.c_2.a(rootView, id);
                        if(textErrorMessage != null) {
                           id = R.id.viewFooter;
                           NidFooterView viewFooter = nb.c_2.a(rootView, id);
                           if(viewFooter != null) {
                              id = R.id.view_found_and_join;
                              NidFoundAndJoinView viewFoundAndJoin = nb.c_2.a(rootView, id);
                              if(viewFoundAndJoin != null) {
                                 LinearLayout viewSimpleLogin = nb.c_2.a(rootView, R.id.view_simple_login);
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

      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }

   @l.o0_2
   public static NidActivityLoginBinding inflate(@l.o0_2 LayoutInflater inflater) {
      return inflate(inflater, (ViewGroup)null, false);
   }

   @l.o0_2
   public static NidActivityLoginBinding inflate(@l.o0_2 LayoutInflater inflater, @l.q0_2 ViewGroup parent, boolean attachToParent) {
      View root = inflater.inflate(R.layout.nid_activity_login, parent, false);
      if(attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   @Override
   @l.o0_2
   public NestedScrollView getRoot() {
      return this.rootView;
   }
}
