package core;

import android.content.Intent;
import android.view.ViewGroup;

import com.nhn.android.minibrowser.MiniWebBrowserFragment;

/**
 * The page of a notice link, with the notice's type and event details from the launching Intent
 * (extras "notice_type", "event_enabled", "event_info").
 */
public class NoticeWebFragment extends MiniWebBrowserFragment {
    public ViewGroup eventLayout;
    public int noticeType;
    public boolean eventEnabled;
    public String eventInfo;

    @Override
    public void initFromIntent(Intent intent) {
        super.initFromIntent(intent);
        if (intent != null) {
            noticeType = intent.getIntExtra("notice_type", 0);
            eventEnabled = intent.getBooleanExtra("event_enabled", false);
            eventInfo = intent.getStringExtra("event_info");
        }
    }
}
