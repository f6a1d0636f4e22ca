/*
 * Shows a list of past notices. onCreate sets up edge-to-edge padding and the back button,
 * registers this activity as the listener of the NaverNoticeManager singleton, requests the
 * notices and shows a progress dialog. When onNoticeLoaded arrives, the dialog is closed. On
 * success, the valid notices among the first MAX_ITEMS results are listed, the current time is
 * stored as the last check time, and NoticeNotifier is told about the change. On failure, an alert
 * is shown with this activity as its listener, and that listener finishes the activity. The inner
 * adapter fills each row's type, title, date, body and action button. It shares noticeList with
 * the activity so that expanded rows stay expanded when views are recycled.
 */
package com.nhn.android.navernotice;

import core.NoticeNotifier;
import core.NoticeUtils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import androidx.annotation.NonNull;
import androidx.core.graphics.Insets;

import com.nhn.android.naverdic.R;
import app.ui.base.BackPressBaseActivity;
import logging.AppLog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 지난 공지를 보여주는 리스트 Activity.
 */
public class NaverNoticeArchiveActivity extends BackPressBaseActivity implements NaverNoticeManager.NoticeListener,
        DialogInterface.OnClickListener, DialogInterface.OnCancelListener {

    /**
     * Converted to pixels with NoticeUtils.dpToPx in showNotices, then used as the heights of the
     * colored spacer views added above and below the list.
     */
    public final static float HEADER_SPACING = 7; // DP. 리스트 상단 여백.
    public final static float FOOTER_SPACING = 4; // DP. 리스트 하단 여백.

    // 리스트에 보여줄 최대 공지사항 개수.
    public final static int MAX_ITEMS = 30;

    // 여백 색상.
    public final static int DIVIDER_COLOR = Color.rgb(220, 220, 221);

    // 업데이트 버튼 글자 색상.
    public final static int TEXT_COLOR = Color.rgb(46, 46, 46);

    // 최신 버전 사용 중일 때의 버튼 글자 색상.
    public final static int MUTED_COLOR = Color.rgb(171, 171, 171);

    /**
     * Set by showProgress and set back to null by dismissProgress, so a non-null value means a
     * dialog may still be showing.
     */
    public ProgressDialog progressDialog = null;

    /**
     * The adapter adds and removes entries in setBodyVisibility and reads it in bindView, so a
     * recycled row is drawn open or closed correctly. NaverNoticeData does not override equals, so
     * membership is by object identity.
     */
    public List<NaverNoticeData> noticeList;       // 펼쳐져 보이는 공지사항 목록.
    /**
     * Rebuilt on each showNotices call and passed to the adapter as its item list.
     */
    public List<NaverNoticeData> visibleNotices;   // 리스트에 보여질 공지 목록.

    public View.OnClickListener backClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The isFinishing check keeps repeated taps from calling finish again while the
            // activity is already closing.
            if (!NaverNoticeArchiveActivity.this.isFinishing()) {
                finish();
            }
        }

    };

    /**
     * 펼쳐져 보이는 공지사항 목록을 반환한다.
     */
    public static List getNoticeList(NaverNoticeArchiveActivity activity) {
        // Returns the field itself, so the adapter's add and remove calls change the activity's
        // expanded state directly.
        return activity.noticeList;
    }

    public static int getTextColor() {
        return TEXT_COLOR;
    }

    public static int getMutedColor() {
        return MUTED_COLOR;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // requestWindowFeature has to run before setContentView. EdgeToEdge lets content draw
        // under the system bars, and applyWindowInsets then pushes it back in with padding.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        EdgeToEdge.enable(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.naver_notice_archive_activity);

        applyWindowInsets();

        // 펼쳐져서 보이는 공지 목록 저장용.
        this.noticeList = new ArrayList<>();

        // The request starts only after the layout and noticeList exist, because the result
        // callback fills those views and the adapter reads noticeList.
        bindBackButton();
        loadNotices();
    }

    private void applyWindowInsets() {
        // Pads the root view by the combined system-bar and display-cutout insets. Returning
        // CONSUMED keeps child views from applying the same insets a second time.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(android.R.id.content).getRootView(), new OnApplyWindowInsetsListener() {
            @NonNull
            @Override
            public WindowInsetsCompat onApplyWindowInsets(@NonNull View view, @NonNull WindowInsetsCompat windowInsets) {
                Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
                view.setPadding(insets.left, insets.top, insets.right, insets.bottom);
                return WindowInsetsCompat.CONSUMED;
            }
        });
    }

    @Override
    public void onDestroy() {
        // Clearing drops the expanded-state references when the screen goes away.
        if (this.noticeList != null) {
            this.noticeList.clear();
        }

        super.onDestroy();
    }

    public final void dismissProgress() {
        // Any exception from dismiss is logged and ignored. In both paths the field ends up null,
        // so later calls do nothing.
        try {
            if (this.progressDialog != null) {
                this.progressDialog.dismiss();

                this.progressDialog = null;
            }
        } catch (Exception e) {
            AppLog.log("dialog exception: " + e);

            this.progressDialog = null;
        }
    }

    /**
     * A non-null results list means success. Otherwise err picks the alert: 1 shows the network
     * error and 2 the server API error. Any other code shows no alert, so only the closed dialog
     * and an unfilled screen remain.
     */
    @Override
    public void onNoticeLoaded(Long err, List<NaverNoticeData> results) {
        // Runs before the isFinishing check, so the dialog is closed even when the activity is
        // already going away.
        dismissProgress();

        if (this.isFinishing()) {
            return;
        }

        if (results != null) {
            showNotices(results);
            // Runs after showNotices has read the previous check time. Notices newer than the last
            // visit therefore still get the NEW mark on this visit.
            saveLastCheckTime();
        } else {
            // 1: 네트워크 오류, 2: 서버 API 오류.
            if (err.longValue() == 1L) {
                NoticeUtils.showAlert(this.getResources().getString(R.string.notice_popup_error_network), this, this);
            } else if (err.longValue() == 2L) {
                NoticeUtils.showAlert(this.getResources().getString(R.string.notice_popup_error_server_api), this, this);
            }
        }
    }

    public final void bindBackButton() {
        Button backButton = (Button)findViewById(R.id.naver_notice_title_back_button);

        backButton.setOnClickListener(backClickListener);
    }

    private void loadNotices() {
        try {
            // The listener is set before the request so a quick reply reaches this activity. Any
            // exception is only printed, and every step after it is skipped.
            NaverNoticeManager noticeInfo = NaverNoticeManager.getInstance();

            noticeInfo.setListener(this);

            noticeInfo.requestNotices(this);

            showProgress();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null or empty list hides the ListView and shows the "no items" message instead. Otherwise
     * only the first MAX_ITEMS entries are looked at, and of those only the ones marked valid are
     * kept.
     */
    public final void showNotices(List<NaverNoticeData> notices) {
        visibleNotices = new ArrayList<>();

        TextView msgView = (TextView)findViewById(R.id.naver_notice_empty_msg);
        ListView listView = (ListView)findViewById(R.id.naver_notice_listview);

        if (notices == null || notices.size() <= 0) {
            listView.setVisibility(View.GONE);

            // 공지사항이 없음.
            msgView.setText(this.getResources().getString(R.string.notice_msg_no_items));
            msgView.setVisibility(View.VISIBLE);

            return;
        }

        msgView.setVisibility(View.GONE);

        // Read here, before saveLastCheckTime overwrites it, and given to the adapter so it can
        // decide which notices count as new.
        long lastCheckTime = NoticeUtils.getLastCheckTime(this);

        // Example: with 45 results, only indexes 0 to 29 are checked. If 3 of those are invalid,
        // the list shows 27 rows.
        int sz = Math.min(notices.size(), MAX_ITEMS);

        for (int i = 0; i < sz; i++) {
            NaverNoticeData notice = notices.get(i);

            if (notice.getValidNotice()) {
                visibleNotices.add(notice);
            }
        }

        // ListView 에 헤더 추가.
        View header = new View(this);
        int spacing = NoticeUtils.dpToPx(this, HEADER_SPACING);
        AbsListView.LayoutParams lpHeader = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, spacing);
        header.setLayoutParams(lpHeader);
        header.setBackgroundColor(DIVIDER_COLOR);
        // Passing false makes the spacer non-selectable, so taps on it do nothing. Header and
        // footer are added before setAdapter.
        listView.addHeaderView(header, null, false);

        // ListView 에 푸터 추가.
        View footer = new View(this);
        spacing = NoticeUtils.dpToPx(this, FOOTER_SPACING);
        AbsListView.LayoutParams lpFooter = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, spacing);
        footer.setLayoutParams(lpFooter);
        footer.setBackgroundColor(DIVIDER_COLOR);
        listView.addFooterView(footer, null, false);

        // 공지 리스트(본문) 추가.
        NoticeListAdapter adapter = new NoticeListAdapter(
                this,
                R.layout.naver_notice_archive_list_item,
                visibleNotices,
                lastCheckTime);

        listView.setAdapter(adapter);
    }

    /**
     * An inner class, so its listeners can reach the activity's noticeList and start screens from
     * the activity.
     */
    public class NoticeListAdapter extends BaseAdapter {

        public Context context = null;
        public int layoutId = 0;
        public List<NaverNoticeData> items = null;
        public LayoutInflater inflater = null;
        public long lastCheckTime = 0;

        public NoticeListAdapter(Context context, int layoutId, List<NaverNoticeData> items, long lastCheckTime) {

            this.context = context;
            this.layoutId = layoutId;
            this.items = items;

            // Each row view is inflated from layoutId with this inflater in getView.
            this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            this.lastCheckTime = lastCheckTime;
        }


        @Override
        public int getCount() {
            if (items != null) {
                return items.size();
            }

            return 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns the title string, not the NaverNoticeData object.
            return items.get(position).getTitle();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View itemView;

            // A recycled convertView still shows the previous notice, so bindView has to reset
            // every text, tag, visibility and listener it uses.
            if (convertView == null) {
                itemView = inflater.inflate(layoutId, parent, false);
            } else {
                itemView = convertView;
            }

            bindView(itemView, position);

            return itemView;
        }

        public void bindView(View rowView, int position) {

            // Rows whose position is beyond the list, or whose item is null, are left as they are.
            if (items == null || position >= items.size())
                return;

            NaverNoticeData notice = items.get(position);

            if (notice == null)
                return;

            // 분류.
            TextView typeText = (TextView)rowView.findViewById(R.id.naver_notice_type);
            // Unknown types give null, and the label is then cleared so a recycled row does not
            // keep its old label.
            String typeString = getTypeLabel(notice.getType());
            if (typeString != null) {
                typeText.setText(typeString);
            } else {
                typeText.setText("");
            }

            // 제목. NEW 마크 처리.
            TextView titleText = (TextView)rowView.findViewById(R.id.naver_notice_title);
            // NoticeUtils.isNewNotice compares the notice with the last check time read before
            // this visit. New notices get the title built with the trailing icon.
            if (NoticeUtils.isNewNotice(this.context, notice, lastCheckTime)) {
                // 아이콘 붙이기 모드.
                titleText.setText(buildTitle(notice.getTitle()));
            } else {
                titleText.setText(notice.getTitle());
            }

            // 날짜.
            TextView dateText = (TextView)rowView.findViewById(R.id.naver_notice_date);

            String date = notice.getExpsStartDate();
            // Dashes become dots, so a value shaped yyyy-MM-dd is shown as yyyy.MM.dd. A null date
            // shows as empty.
            dateText.setText(date != null ? date.replace('-', '.') : "");

            // 버튼 및 본문 처리.
            bindLinkButton(rowView, notice);

            // The open or closed state comes from noticeList, not from the recycled view, so it
            // follows the notice when rows scroll.
            boolean shown = NaverNoticeArchiveActivity.getNoticeList(NaverNoticeArchiveActivity.this).contains(notice);

            CheckBox checkBox = (CheckBox)rowView.findViewById(R.id.naver_notice_show_button);
            ViewGroup bodyLayout = (ViewGroup)rowView.findViewById(R.id.naver_notice_body_area);

            checkBox.setChecked(shown);
            setBodyVisibility(shown, bodyLayout, notice);

            // 타이틀 카드. 클릭시 본문 펼쳐지거나 접혀짐.
            ViewGroup titleCard = (ViewGroup)rowView.findViewById(R.id.naver_notice_title_card);
            // The body view and notice are stored as tags on the title card. This lets one shared
            // toggleClickListener serve every row without a listener per row.
            titleCard.setTag(R.string.key_body_view, rowView.findViewById(R.id.naver_notice_body_area));
            titleCard.setTag(R.string.key_notice_data, notice);
            titleCard.setOnClickListener(toggleClickListener);
        }

        /**
         * 공지사항 제목 클릭시 아래 본문이 펼쳐지거나 접히도록 처리.
         */
        public View.OnClickListener toggleClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // v is the tagged title card. The checkbox is looked up inside it, so the checkbox
                // has to be a child of the title card.
                if (v == null)
                    return;

                NaverNoticeData notice = (NaverNoticeData)v.getTag(R.string.key_notice_data);
                ViewGroup bodyView = (ViewGroup)v.getTag(R.string.key_body_view);

                if (notice == null || bodyView == null)
                    return;

                CheckBox checkBox = (CheckBox)v.findViewById(R.id.naver_notice_show_button);

                // The checkbox holds the visible state. After flipping it, setBodyVisibility
                // records the new state in noticeList.
                checkBox.setChecked(!checkBox.isChecked());

                setBodyVisibility(checkBox.isChecked(), bodyView, notice);
            }

        };

        /**
         * Maps 1 to normal, 2 to update, and 3 or 4 to event. A null context or any other type
         * gives null.
         */
        public String getTypeLabel(int type) {

            if (this.context == null)
                return null;

            Resources resources = this.context.getResources();

            // 1: 일반, 2: 업데이트, 3·4: 이벤트.
            switch (type) {

                case 1:
                    return resources.getString(R.string.notice_type_normal);

                case 2:
                    return resources.getString(R.string.notice_type_update);

                case 3:
                case 4:
                    return resources.getString(R.string.notice_type_event);
            }

            return null;
        }

        public SpannableStringBuilder buildTitle(String title) {
            // An empty or null title gives null, and setText(null) then shows an empty title.
            if (TextUtils.isEmpty(title)) {
                return null;
            }

            SpannableStringBuilder spannableTitle = new SpannableStringBuilder();
            SpannableString buffer = new SpannableString(title);

            spannableTitle.append(buffer);

            // 아이콘 붙이기.
            buffer = new SpannableString("   "); // 빈 공간에 아이콘 붙이는 작업.
            // The span covers only the last of the three spaces. Example: "Notice" (6 characters)
            // becomes 9 characters, with the icon over index 8 to 9 and two plain spaces before
            // it.
            buffer.setSpan(new ImageSpan(context, R.drawable.ic_new4), buffer.length() - 1, buffer.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            spannableTitle.append(buffer);

            return spannableTitle;
        }

        /**
         * 본문과 본문의 버튼을 처리함.
         */
        public final void bindLinkButton(View rowView, NaverNoticeData notice) {

            if (rowView == null || notice == null)
                return;

            // Type 4 shows a fixed hint in place of the body. Other types use body, or content
            // when body is empty.
            int type = notice.getType();

            TextView textView = (TextView)rowView.findViewById(R.id.naver_notice_body_text);

            if (type == 4) {
                String infoText = this.context.getResources()
                        .getString(R.string.notice_list_check_details_by_button);

                textView.setText(infoText);
            } else {
                String body = notice.getBody();
                String content = notice.getContent();

                if (!TextUtils.isEmpty(body)) {
                    textView.setText(body);
                } else {
                    textView.setText(content);
                }
            }

            // 버튼.
            Button button = (Button)rowView.findViewById(R.id.naver_notice_body_button);

            String openUrl = notice.getLinkURL();

            // null string 처리.
            if (TextUtils.isEmpty(openUrl) || "null".equalsIgnoreCase(openUrl)) {
                button.setVisibility(View.GONE);
                return;
            }

            switch (type) {

                case 1:

                    // This point is reached only with a non-empty URL, so containsUrl is true
                    // here. The condition then reduces to: provide is not "Y", or
                    // NoticeUtils.isLinkAvailable(notice) is true.
                    boolean containsUrl = (TextUtils.isEmpty(openUrl) == false);
                    boolean isUrlType = "Y".equalsIgnoreCase(notice.getProvide());

                    boolean isMbernoticeType =
                            (!containsUrl || !isUrlType || NoticeUtils.isLinkAvailable(notice))
                                    && containsUrl;

                    if (isMbernoticeType) {
                        bindDetailsButton(button, openUrl);
                    } else {
                        button.setTag(null);
                        button.setVisibility(View.GONE);
                    }

                    break;

                case 2:

                    // For update notices, an app that is not yet on the latest version gets an
                    // active update button that carries the notice in its tag. Otherwise the
                    // button is disabled, greyed with MUTED_COLOR, and its tag is cleared.
                    boolean isLatestVersion = NoticeUtils.isLatestVersion(this.context, notice);

                    button.setEnabled(!isLatestVersion);

                    if (!isLatestVersion) {
                        button.setText(this.context.getResources().getString(R.string.notice_list_upadte_latest_version));
                        button.setEnabled(true);
                        button.setTextColor(TEXT_COLOR);
                        button.setTag(notice);

                        button.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // The notice is read from the tag that is reset on each bind, so a
                                // recycled button starts the update for the row it currently
                                // shows.
                                NaverNoticeData notice = (NaverNoticeData)v.getTag();

                                NoticeUtils.startUpdate(NaverNoticeArchiveActivity.this, notice);
                            }

                        });
                    } else {
                        button.setText(this.context.getResources().getString(R.string.notice_list_using_latest_version));
                        button.setEnabled(false);
                        button.setTextColor(MUTED_COLOR);
                        button.setTag(null);
                    }

                    button.setVisibility(View.VISIBLE);

                    break;

                case 3:

                    bindDetailsButton(button, openUrl);

                    break;

                // Type 4 and any other type end up here and get the details button whenever a URL
                // is present.
                default:

                    if (!TextUtils.isEmpty(openUrl)) {
                        bindDetailsButton(button, openUrl);
                    } else {
                        button.setTag(null);
                        button.setVisibility(View.GONE);
                    }

                    break;
            }
        }

        /**
         * 공지사항 보여짐/보여지지 않음 관리.
         */
        public final void setBodyVisibility(boolean shown, ViewGroup bodyArea, NaverNoticeData notice) {

            // When shown, the notice is added only if it is not already in noticeList, which
            // avoids duplicates. When hidden, remove deletes its single entry.
            if (bodyArea == null || notice == null)
                return;

            if (shown) {
                if (!NaverNoticeArchiveActivity.getNoticeList(NaverNoticeArchiveActivity.this).contains(notice)) {
                    NaverNoticeArchiveActivity.getNoticeList(NaverNoticeArchiveActivity.this).add(notice);
                }

                bodyArea.setVisibility(View.VISIBLE);
            } else {
                NaverNoticeArchiveActivity.getNoticeList(NaverNoticeArchiveActivity.this).remove(notice);
                bodyArea.setVisibility(View.GONE);
            }
        }

        public void bindDetailsButton(Button button, String openUrl) {

            // With a null button or an empty URL, nothing changes, including the button's current
            // visibility.
            if (button == null || TextUtils.isEmpty(openUrl))
                return;

            button.setText(this.context.getResources().getString(R.string.notice_list_show_details));
            button.setEnabled(true);
            button.setTextColor(TEXT_COLOR);
            button.setTag(openUrl);

            button.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // The URL is read from the tag set just above, so after recycling it always
                    // matches the current row.
                    String url = (String)v.getTag();

                    NoticeUtils.openUrl(NaverNoticeArchiveActivity.this, url);
                }

            });

            button.setVisibility(View.VISIBLE);
        }
    }

    public final void saveLastCheckTime() {

        // Stores the current time in epoch milliseconds. notifyChanged is posted to the UI thread,
        // whatever thread this runs on.
        NoticeUtils.setLastCheckTime(this, Calendar.getInstance().getTime().getTime());

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NoticeNotifier.getInstance().notifyChanged();
            }
        });

    }

    public final void showProgress() {

        progressDialog = new ProgressDialog(this);

        progressDialog.setMessage(getResources().getString(R.string.notice_msg_please_wait));
        progressDialog.setIndeterminate(true);
        // Cancelling the dialog (for example with back) calls onCancel, which finishes the
        // activity, so leaving during loading closes the screen.
        progressDialog.setOnCancelListener(this);

        progressDialog.show();
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Used as the alert's listener, so any button on the error alert closes this screen.
        finish();
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        finish();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // After the framework restores its own state, NoticeUtils restores its own saved values.
        // onSaveInstanceState mirrors this order.
        NoticeUtils.restoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        NoticeUtils.saveInstanceState(outState);
    }
}
