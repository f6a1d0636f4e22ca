/*
 * Holds the views of the event popup layout: a check box, a close button, a progress bar and a
 * WebView under a RelativeLayout root. The inflate methods create the view tree from
 * fragment_event_popup and pass it to bind, which resolves the four children in a fixed order. A
 * holder is returned only when every child is found. A missing child ends binding with a
 * NullPointerException.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.nhn.android.naverdic.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * 이벤트 팝업
 */
public final class EventPopupBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final CheckBox eventPopupCheckBox;

    /**
     * 닫기 버튼
     */
    @NonNull
    public final ImageView eventPopupCloseButton;

    /**
     * 프로그레스 바
     */
    @NonNull
    public final ProgressBar eventPopupProgressBar;


    /**
     * 웹뷰
     */
    @NonNull
    public final WebView eventPopupWebView;

    /**
     * Stores the resolved views as given; bind only calls this after all four lookups have
     * returned non-null views.
     */
    public EventPopupBinding(@NonNull final RelativeLayout root,
            @NonNull final CheckBox eventPopupCheckBox, @NonNull final ImageView eventPopupCloseButton,
            @NonNull final ProgressBar eventPopupProgressBar,
            @NonNull final WebView eventPopupWebView) {
        this.root = root;
        this.eventPopupCheckBox = eventPopupCheckBox;
        this.eventPopupCloseButton = eventPopupCloseButton;
        this.eventPopupProgressBar = eventPopupProgressBar;
        this.eventPopupWebView = eventPopupWebView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return this.root;
    }

    @NonNull
    public static EventPopupBinding inflate(@NonNull final LayoutInflater inflater) {
        return EventPopupBinding.inflateWithParent(inflater, null, false);
    }

    @NonNull
    public static EventPopupBinding inflateWithParent(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        // Inflated without attaching, so the root is added at most once, by the addView call below
        // and only when requested.
        View root = inflater.inflate(R.layout.fragment_event_popup, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return EventPopupBinding.bind(root);
    }

    @NonNull
    public static EventPopupBinding bind(@NonNull final View rootView) {
        // i is reassigned before each lookup, so after a failed check it identifies exactly the
        // view that was not found.
        int i;
        String missingId;
        i = R.id.event_popup_check_btn;
        final CheckBox eventPopupCheckBox = (CheckBox) ViewBindings.findChildViewById(rootView, i);
        if (eventPopupCheckBox != null) {
            i = R.id.event_popup_close_btn;
            final ImageView eventPopupCloseButton = (ImageView) ViewBindings.findChildViewById(rootView, i);
            if (eventPopupCloseButton != null) {
                i = R.id.event_popup_progress_bar;
                final ProgressBar eventPopupProgressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, i);
                if (eventPopupProgressBar != null) {
                    i = R.id.event_popup_webview;
                    final WebView eventPopupWebView = (WebView) ViewBindings.findChildViewById(rootView, i);
                    if (eventPopupWebView != null) {
                        // The root is cast to RelativeLayout, so binding a root of another type
                        // fails with ClassCastException rather than the missing-view error.
                        return new EventPopupBinding((RelativeLayout) rootView, eventPopupCheckBox, eventPopupCloseButton, eventPopupProgressBar, eventPopupWebView);
                    }
                }
            }
        }
        // For example, if the check box and close button are found but the progress bar is not, i
        // is event_popup_progress_bar here and the WebView is never looked up.
        missingId = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
