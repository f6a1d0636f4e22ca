package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.nhn.android.naverdic.AppResources;

import l.o0_2;
import l.q0_2;
import nb.b_2;
import nb.c_2;

/**
 * 이벤트 팝업
 */
public final class EventPopupBinding implements b_2 {
    /**
     * The popup's top view. bind casts the passed root to RelativeLayout, so any other root type
     * throws ClassCastException.
     */
    @o0_2
    public final RelativeLayout root;

    @o0_2
    public final CheckBox eventPopupCheckBox;

    /**
     * 닫기 버튼
     */
    @o0_2
    public final ImageView eventPopupCloseButton;

    /**
     * 프로그레스 바
     */
    @o0_2
    public final ProgressBar eventPopupProgressBar;


    /**
     * 웹뷰
     */
    @o0_2
    public final WebView eventPopupWebView;

    public EventPopupBinding(@o0_2 final RelativeLayout root,
            @o0_2 final CheckBox eventPopupCheckBox, @o0_2 final ImageView eventPopupCloseButton,
            @o0_2 final ProgressBar eventPopupProgressBar,
            @o0_2 final WebView eventPopupWebView) {
        this.root = root;
        this.eventPopupCheckBox = eventPopupCheckBox;
        this.eventPopupCloseButton = eventPopupCloseButton;
        this.eventPopupProgressBar = eventPopupProgressBar;
        this.eventPopupWebView = eventPopupWebView;
    }

    @Override
    @o0_2
    public RelativeLayout getRoot() {
        return this.root;
    }

    @o0_2
    public static EventPopupBinding inflate(@o0_2 final LayoutInflater inflater) {
        return EventPopupBinding.inflateWithParent(inflater, null, false);
    }

    @o0_2
    public static EventPopupBinding inflateWithParent(@o0_2 final LayoutInflater inflater,
            @q0_2 final ViewGroup parent, final boolean attachToParent) {
        // Inflated without attaching, so the root takes its layout params from parent. Attaching
        // happens below and needs a non-null parent.
        View root = inflater.inflate(AppResources.LayoutIds.fragment_event_popup, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return EventPopupBinding.bind(root);
    }

    /**
     * Checks the check box, close button, progress bar and web view in that order, and the first
     * null names its id in the exception. A view with a matching id but a different class throws
     * ClassCastException instead.
     */
    @o0_2
    public static EventPopupBinding bind(@o0_2 final View rootView) {
        int i;
        String missingId;
        i = AppResources.Ids.event_popup_check_btn;
        final CheckBox eventPopupCheckBox = (CheckBox) c_2.a(rootView, i);
        if (eventPopupCheckBox != null) {
            i = AppResources.Ids.event_popup_close_btn;
            final ImageView eventPopupCloseButton = (ImageView) c_2.a(rootView, i);
            if (eventPopupCloseButton != null) {
                i = AppResources.Ids.event_popup_progress_bar;
                final ProgressBar eventPopupProgressBar = (ProgressBar) c_2.a(rootView, i);
                if (eventPopupProgressBar != null) {
                    i = AppResources.Ids.event_popup_webview;
                    final WebView eventPopupWebView = (WebView) c_2.a(rootView, i);
                    if (eventPopupWebView != null) {
                        return new EventPopupBinding((RelativeLayout) rootView, eventPopupCheckBox, eventPopupCloseButton, eventPopupProgressBar, eventPopupWebView);
                    }
                }
            }
        }
        // For example, a layout lacking the web view gives a message ending in
        // ":id/event_popup_webview".
        missingId = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
