/*
 * Holds the views of the login buttons screen under one FrameLayout root: the background gradient
 * and logo images, the inner frame and linear layouts, the main login and sign-up buttons, and two
 * text views. The caller builds or finds every view and passes it in, and nothing here inflates
 * the views or checks them.
 */
package app.ui.views;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class LoginButtonsBinding implements ViewBinding {
    public final FrameLayout rootView;

    public final ImageView ivBackgroundGradient;

    public final FrameLayout loginButtons;

    public final LinearLayout loginButtonsLayout;

    public final ImageView logo;

    public final TextView loginDesc;

    public final Button loginMainBtn;

    public final Button naverSignupBtn;

    public final TextView unibLogin;

    public LoginButtonsBinding(
            FrameLayout rootView,
            ImageView ivBackgroundGradient,
            FrameLayout loginButtons,
            LinearLayout loginButtonsLayout,
            ImageView logo,
            TextView loginDesc,
            Button loginMainBtn,
            Button naverSignupBtn,
            TextView unibLogin) {
        // The fields are final, so the binding keeps these exact views for its whole lifetime;
        // none of them is checked for null.
        this.rootView = rootView;
        this.ivBackgroundGradient = ivBackgroundGradient;
        this.loginButtons = loginButtons;
        this.loginButtonsLayout = loginButtonsLayout;
        this.logo = logo;
        this.loginDesc = loginDesc;
        this.loginMainBtn = loginMainBtn;
        this.naverSignupBtn = naverSignupBtn;
        this.unibLogin = unibLogin;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
