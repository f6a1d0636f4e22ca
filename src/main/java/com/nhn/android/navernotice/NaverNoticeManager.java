/*
 * A process-wide singleton. init and the setters store the service id, phase, headers and
 * callbacks, and each requestNotices thread reads them when it runs. The worker builds the query
 * and parses the reply through parse and set. It replaces savedUpdateInfo only when a list was
 * parsed, then posts one Runnable. The listener and the completed handler are read when that
 * Runnable runs on the main thread, so ones set after the request still receive its result.
 */
package com.nhn.android.navernotice;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the notice list of a service (an XML list of notice elements whose child tags name the
 * NaverNoticeData fields) on a worker thread and hands it to the listener on the main thread.
 * The "notice.server.base" system property points the requests at another server (a local one).
 */
public class NaverNoticeManager {
    /**
     * Used when the notice.server.base property is unset. A property value needs scheme and host
     * with no trailing slash, because NOTICE_LIST_PATH is appended to it directly.
     */
    public static final String DEFAULT_SERVER_BASE = "https://apis.dictservice.example";
    public static final String NOTICE_LIST_PATH = "/notice/list.xml";

    /** onNoticeLoaded gets err 0 with the notices, or 1 (network error) / 2 (server API error) with null. */
    public interface NoticeListener {
        void onNoticeLoaded(Long err, List<NaverNoticeData> results);
    }

    /**
     * Called on the main thread right after the listener, and only for a load that produced a
     * parsed list.
     */
    public interface CompletedNaverNotice {
        void onCompletedNaverNotice();
    }

    private static NaverNoticeManager instance;

    /**
     * Bound to the main looper whatever thread first calls getInstance.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private NoticeListener listener;
    private CompletedNaverNotice completedHandler;
    private int phase = 0;
    /**
     * Sent as the svc query value until init or setServiceId replaces it. It is URL-encoded on
     * each request, and a null value makes that encode throw, which gives err 1.
     */
    private String serviceId = "dic";
    private String userAgent;
    private String referer;
    /**
     * Written on the worker thread and cleared only when a list is parsed, so a failed load keeps
     * the previous load's value.
     */
    private NaverNoticeData savedUpdateInfo;

    public static synchronized NaverNoticeManager getInstance() {
        if (instance == null) {
            instance = new NaverNoticeManager();
        }
        return instance;
    }

    /** phase 0 is the real server, 1 the test one; serviceId names the service whose notices are listed. */
    public void init(int phase, String serviceId, String userAgent, String referer) {
        this.phase = phase;
        this.serviceId = serviceId;
        this.userAgent = userAgent;
        this.referer = referer;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public void setListener(NoticeListener listener) {
        this.listener = listener;
    }

    public void setCompletedNaverNoticeHandler(CompletedNaverNotice handler) {
        this.completedHandler = handler;
    }

    /** The newest update notice of the last load whose version is above the installed one, or null. */
    public NaverNoticeData getSavedUpdateInfo() {
        return savedUpdateInfo;
    }

    /**
     * Each call starts its own thread and delivers its own result. When calls overlap, the last
     * one to parse a list decides savedUpdateInfo. Only the application context reaches the
     * thread.
     */
    public void requestNotices(final Context context) {
        final Context appContext = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                long err = 0;
                List<NaverNoticeData> notices = null;
                HttpURLConnection connection = null;
                try {
                    String base = System.getProperty("notice.server.base", DEFAULT_SERVER_BASE);
                    // Example: serviceId "dic" on phase 0 with the property unset gives
                    // DEFAULT_SERVER_BASE +
                    // "/notice/list.xml?svc=dic&os=android&phase=real&appver=" followed by the
                    // version code. Any phase other than 0 sends test.
                    String url = base + NOTICE_LIST_PATH + "?svc=" + URLEncoder.encode(serviceId, "UTF-8")
                            + "&os=android&phase=" + (phase == 0 ? "real" : "test")
                            + "&appver=" + core.NoticeUtils.getVersionCode(appContext);
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    if (userAgent != null) connection.setRequestProperty("User-Agent", userAgent);
                    if (referer != null) connection.setRequestProperty("Referer", referer);
                    // A reply other than 200 is err 2, and its body is not read. A failed
                    // connection throws out of getResponseCode and ends in the err 1 branch.
                    if (connection.getResponseCode() != 200) {
                        err = 2;
                    } else {
                        try (InputStream in = connection.getInputStream()) {
                            notices = parse(in);
                        } catch (Exception e) {
                            // Malformed XML counts as a server error (2), not a network one.
                            err = 2;
                        }
                    }
                } catch (Exception e) {
                    err = 1;
                } finally {
                    if (connection != null) connection.disconnect();
                }
                // Among valid type-2 notices for which isLatestVersion is false, the largest seq
                // wins. If seqs 5 and 9 qualify, 9 is kept whatever the order. With none
                // qualifying, the value stays null.
                if (notices != null) {
                    savedUpdateInfo = null;
                    for (NaverNoticeData notice : notices) {
                        if (notice.getType() == 2 && notice.getValidNotice() && !core.NoticeUtils.isLatestVersion(appContext, notice)
                                && (savedUpdateInfo == null || notice.getSeq() > savedUpdateInfo.getSeq())) {
                            savedUpdateInfo = notice;
                        }
                    }
                }
                final Long result = err;
                final List<NaverNoticeData> loaded = notices;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) listener.onNoticeLoaded(result, loaded);
                        if (loaded != null && completedHandler != null) completedHandler.onCompletedNaverNotice();
                    }
                });
            }
        }).start();
    }

    /**
     * Walks the events once and starts a NaverNoticeData at each notice start tag. The trimmed
     * text of each child element goes to set under the current tag name. Text outside a notice, or
     * after a closing tag, is dropped, because current or tag is null then.
     */
    static List<NaverNoticeData> parse(InputStream in) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(in, "UTF-8");
        List<NaverNoticeData> notices = new ArrayList<>();
        NaverNoticeData current = null;
        String tag = null;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                tag = parser.getName();
                if ("notice".equals(tag)) current = new NaverNoticeData();
            } else if (event == XmlPullParser.TEXT && current != null && tag != null) {
                set(current, tag, parser.getText().trim());
            } else if (event == XmlPullParser.END_TAG) {
                if ("notice".equals(parser.getName()) && current != null) {
                    // A notice is listed only with a known type (1 to 4) and a title.
                    current.setValidNotice(current.getType() >= 1 && current.getType() <= 4
                            && current.getTitle() != null && !current.getTitle().isEmpty());
                    // Every closed notice is added, valid or not; callers tell them apart by
                    // getValidNotice.
                    notices.add(current);
                    current = null;
                }
                tag = null;
            }
        }
        return notices;
    }

    /**
     * Unknown tags, including notice itself, fall to default and are ignored. A tag repeated
     * within one notice keeps its last value.
     */
    private static void set(NaverNoticeData notice, String tag, String value) {
        switch (tag) {
            case "seq": notice.setSeq(value); break;
            case "type": notice.setType(value); break;
            case "closeOPT": notice.setCloseOp(value); break;
            case "provide": notice.setProvide(value); break;
            case "title": notice.setTitle(value); break;
            case "content": notice.setContent(value); break;
            case "body": notice.setBody(value); break;
            case "linkURL": notice.setLinkURL(value); break;
            case "updateVersion": notice.setUpdateVersion(value); break;
            case "required": notice.setRequired(value); break;
            case "updateVersionName": notice.setUpdateVersionName(value); break;
            case "osVersion": notice.setOsVersion(value); break;
            case "expsStartDate": notice.setExpsStartDate(value); break;
            case "expsEndDate": notice.setExpsEndDate(value); break;
            case "expsStartTime": notice.setExpsStartTime(value); break;
            case "expsEndTime": notice.setExpsEndTime(value); break;
            case "appstoreYn": notice.setAppStoreYN(value); break;
            default: break;
        }
    }
}
