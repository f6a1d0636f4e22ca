/*
 * Wraps the nid_login_modal_view layout: inflate builds the view tree and hands its root to bind,
 * which looks up thirteen child views by id and stores them, with the root, in final fields of a
 * new binding. The lookups run in a fixed order and stop at the first id that cannot be found,
 * throwing a NullPointerException that carries that id's resource name, so a returned binding has
 * every field set. The root must be a ConstraintLayout, because bind casts it. Callers reach
 * single views through the fields and the whole tree through getRoot.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.navercorp.nid.idp.ui.view.NidSocialLoginContainer;
import com.navercorp.nid.login.R;
import com.navercorp.nid.login.passkey.ui.widget.PasskeyButton;
import com.navercorp.nid.login.ui.widget.NidFindIdGuideMessageView;
import com.navercorp.nid.login.ui.widget.NidLoginFormView;
import com.navercorp.nid.login.ui.widget.NidModalHandleView;
import com.navercorp.nid.login.ui.widget.NidModalHeaderView;
import com.navercorp.nid.login.ui.widget.NidRoundedButtonView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * nid_login_modal_view binding
 */
public final class NidLoginModalBinding implements ViewBinding {
    /**
     * The inflated layout root, returned by getRoot; bind fills it with the same View it searched,
     * cast to ConstraintLayout.
     */
    public final ConstraintLayout rootView;

    @NonNull
    public final LinearLayoutCompat buttonContainer;

    @NonNull
    public final ConstraintLayout contentView;

    /**
     * Holds the ViewStub itself, filled from the customToast id; once a ViewStub is inflated,
     * Android replaces it in the hierarchy, so from then on this reference no longer points at a
     * shown view.
     */
    @NonNull
    public final ViewStub customToastStub;

    @NonNull
    public final NidFindIdGuideMessageView findIdGuideMessageView;

    @NonNull
    public final NidModalHandleView handleView;

    @NonNull
    public final NidModalHeaderView headerView;

    @NonNull
    public final NidRoundedButtonView loginButton;

    @NonNull
    public final NidLoginFormView loginForm;

    @NonNull
    public final LinearLayout loginFormContainer;

    @NonNull
    public final PasskeyButton passkeyButton;

    @NonNull
    public final NidSocialLoginContainer socialLoginContainer;

    @NonNull
    public final LinearLayoutCompat socialLoginContainerLayout;

    @NonNull
    public final LinearLayoutCompat toastContainer;

    /**
     * Only stores references and checks nothing; bind is the path that makes sure every argument
     * is non-null. Several parameters are named after their ids and land in differently named
     * fields: customToast goes to customToastStub, findIdGuideMessage to findIdGuideMessageView,
     * handle to handleView and header to headerView.
     */
    public NidLoginModalBinding(@NonNull ConstraintLayout rootView,
            @NonNull LinearLayoutCompat buttonContainer,
            @NonNull ConstraintLayout contentView,
            @NonNull ViewStub customToast,
            @NonNull NidFindIdGuideMessageView findIdGuideMessage,
            @NonNull NidModalHandleView handle,
            @NonNull NidModalHeaderView header,
            @NonNull NidRoundedButtonView loginButton,
            @NonNull NidLoginFormView loginForm,
            @NonNull LinearLayout loginFormContainer,
            @NonNull PasskeyButton passkeyButton,
            @NonNull NidSocialLoginContainer socialLoginContainer,
            @NonNull LinearLayoutCompat socialLoginContainerLayout,
            @NonNull LinearLayoutCompat toastContainer) {
        this.rootView = rootView;
        this.buttonContainer = buttonContainer;
        this.contentView = contentView;
        this.customToastStub = customToast;
        this.findIdGuideMessageView = findIdGuideMessage;
        this.handleView = handle;
        this.headerView = header;
        this.loginButton = loginButton;
        this.loginForm = loginForm;
        this.loginFormContainer = loginFormContainer;
        this.passkeyButton = passkeyButton;
        this.socialLoginContainer = socialLoginContainer;
        this.socialLoginContainerLayout = socialLoginContainerLayout;
        this.toastContainer = toastContainer;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Declared as ConstraintLayout rather than View, so callers need no cast.
        return rootView;
    }

    @NonNull
    public static NidLoginModalBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflater has nothing to derive layout params from, so the root comes
        // back detached and without parent-specific params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NidLoginModalBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent,
                                               boolean attachToParent) {
        // attachToRoot is always false here, even when attaching. The inflater still uses parent
        // for layout params, but it returns the layout's own root instead of parent, and that root
        // is the view bind must search and cast. When attachToParent is true, parent must not be
        // null, because addView is then called on it.
        View root = inflater.inflate(R.layout.nid_login_modal_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NidLoginModalBinding bind(@NonNull View rootView) {
        // Leaves the block at the first missing view; id then names that view.
        int id;
        // Example: if contentView is present but customToast is absent, the third check breaks out
        // and the message names R.id.customToast. The views after it are never looked up, so only
        // the first gap in the order is reported.
        missingId: {
            id = R.id.buttonContainer;
            LinearLayoutCompat buttonContainer = ViewBindings.findChildViewById(rootView, id);
            if (buttonContainer == null) {
                break missingId;
            }

            id = R.id.contentView;
            ConstraintLayout contentView = ViewBindings.findChildViewById(rootView, id);
            if (contentView == null) {
                break missingId;
            }

            id = R.id.customToast;
            ViewStub customToast = ViewBindings.findChildViewById(rootView, id);
            if (customToast == null) {
                break missingId;
            }

            id = R.id.findIdGuideMessage;
            NidFindIdGuideMessageView findIdGuideMessage = ViewBindings.findChildViewById(rootView, id);
            if (findIdGuideMessage == null) {
                break missingId;
            }

            id = R.id.handle;
            NidModalHandleView handle = ViewBindings.findChildViewById(rootView, id);
            if (handle == null) {
                break missingId;
            }

            id = R.id.header;
            NidModalHeaderView header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }

            id = R.id.loginButton;
            NidRoundedButtonView loginButton = ViewBindings.findChildViewById(rootView, id);
            if (loginButton == null) {
                break missingId;
            }

            id = R.id.loginForm;
            NidLoginFormView loginForm = ViewBindings.findChildViewById(rootView, id);
            if (loginForm == null) {
                break missingId;
            }

            id = R.id.loginFormContainer;
            LinearLayout loginFormContainer = ViewBindings.findChildViewById(rootView, id);
            if (loginFormContainer == null) {
                break missingId;
            }

            id = R.id.passkeyButton;
            PasskeyButton passkeyButton = ViewBindings.findChildViewById(rootView, id);
            if (passkeyButton == null) {
                break missingId;
            }

            id = R.id.socialLoginContainer;
            NidSocialLoginContainer socialLoginContainer = ViewBindings.findChildViewById(rootView, id);
            if (socialLoginContainer == null) {
                break missingId;
            }

            id = R.id.socialLoginContainerLayout;
            LinearLayoutCompat socialLoginContainerLayout = ViewBindings.findChildViewById(rootView, id);
            if (socialLoginContainerLayout == null) {
                break missingId;
            }

            id = R.id.toastContainer;
            LinearLayoutCompat toastContainer = ViewBindings.findChildViewById(rootView, id);
            if (toastContainer == null) {
                break missingId;
            }

            // Reached only when all thirteen lookups succeeded; the cast throws ClassCastException
            // if the root is not a ConstraintLayout.
            return new NidLoginModalBinding((ConstraintLayout) rootView, buttonContainer,
                    contentView, customToast, findIdGuideMessage, handle, header, loginButton,
                    loginForm, loginFormContainer, passkeyButton, socialLoginContainer,
                    socialLoginContainerLayout, toastContainer);
        }
        // getResourceName gives the full package:type/entry name of the id, so the message names
        // the layout id that was not found instead of a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
