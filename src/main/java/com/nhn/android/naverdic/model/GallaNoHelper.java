/*
 * Fetches JSON from server endpoints over HTTP: a popup event check, the app config and the
 * dictionary hot-and-new config. Each request sends the device locale as accept-language, uses
 * 5-second connect and read timeouts, and parses the whole body as one JSON object. The popup
 * check and the config fetch run on new threads and report back through the default EventBus. The
 * hot-and-new fetch runs on the caller's thread and returns its result. The popup check shares its
 * last-fetch time and consumed event UUID with GlobalSetting.
 */
package com.nhn.android.naverdic.model;

import android.text.TextUtils;

import com.nhn.android.naverdic.BaseApplication;
import com.nhn.android.naverdic.R;
import com.nhn.android.naverdic.baselibrary.util.BaseUtil;
import com.nhn.android.naverdic.baselibrary.util.HttpURLConnectionBuilder;
import com.nhn.android.naverdic.eventbus.events.GallaNoObtainEvent;
import com.nhn.android.naverdic.eventbus.events.PopupMessageEvent;
import com.nhn.android.naverdic.utils.AppConfigUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 从服务器获取各种配置信息的辅助类
 */
public class GallaNoHelper {

    /**
     * 1000 * 3600 * 24 = 86,400,000 ms, one day; the int product fits before it is widened to
     * long.
     */
    private static final long POPUP_MESSAGE_INFO_CATCH_INTERVAL_TIME = 1000 * 3600 * 24; // 1天内获取过,不再获取

    /**
     * Does nothing unless more than a day has passed since the stored fetch time. Otherwise it
     * starts a thread that fetches event info and posts at most one PopupMessageEvent, for the
     * first event only.
     */
    public static void checkAvailablePopupEvent() {

        long preInfoCatchTime = GlobalSetting.getInstance().getPopupMessageInfoCatchTime();

        // The test is strictly greater than, so exactly 86,400,000 ms after the last fetch does
        // not fetch again yet.
        if (System.currentTimeMillis() - preInfoCatchTime > POPUP_MESSAGE_INFO_CATCH_INTERVAL_TIME) {
            // 24小时内未执行过

            new Thread() {
                @Override
                public void run() {
                    {
                        try {

                            JSONObject eventInfo = obtainEventInfo();
                            // getInt and the getString calls below throw on a missing key. That
                            // jumps to the catch and skips saving the fetch time, so the next call
                            // tries again.
                            int isAvailable = eventInfo.getInt("is_available");
                            if (isAvailable == 1) {
                                // 有事件
                                JSONArray eventList = eventInfo.getJSONArray("events");
                                // An empty list posts nothing but still records the fetch time.
                                if (eventList.length() > 0) {
                                    // 以下处理针对第一个事件
                                    JSONObject eventItem = eventList.getJSONObject(0);
                                    String eventUUID = eventItem.getString("event_uuid");
                                    String eventPageUrl = eventItem.getString("event_page_url");
                                    String eventExpireDate = eventItem.getString("expire_date");

                                    // 针对事件支持的OS Language进行检测,当前OS语言不在支持列表内时取消事件弹窗
                                    // 支持列表无数据时默认为支持所有OS
                                    JSONArray supportedOSLang = eventItem.optJSONArray("supported_os_lang");
                                    // A missing or empty list means every language is allowed; the
                                    // match below is case-insensitive against the app's language
                                    // resource string.
                                    if (supportedOSLang != null && supportedOSLang.length() > 0) {
                                        boolean isAvailableInCurrentOS = false;

                                        String currentLangCode = BaseApplication.getBaseApplication().getResources().getString(R.string.event_popup_lang_code);

                                        int langArrayLength = supportedOSLang.length();
                                        for (int i = 0; i < langArrayLength; i++) {
                                            String langCode = supportedOSLang.getString(i);
                                            if (currentLangCode.equalsIgnoreCase(langCode)) {
                                                isAvailableInCurrentOS = true;
                                                break;
                                            }
                                        }
                                        if (!isAvailableInCurrentOS) {
                                            // Returning here also skips saving the fetch time
                                            // below, so an unsupported language fetches again on
                                            // every later call.
                                            return; // 当前OS Language不在支持列表内,取消事件弹窗的呈现
                                        }
                                    }

                                    boolean eventHasBeenConsumed = false;

                                    // Only slot 0 is compared, so one stored UUID marks one event
                                    // as consumed; any other UUID counts as new.
                                    String consumedEventUUID = GlobalSetting.getInstance().getPopupEventUUID(0);
                                    if (!TextUtils.isEmpty(consumedEventUUID)) {
                                        // 已领取过
                                        if (eventUUID.equals(consumedEventUUID)) {
                                            eventHasBeenConsumed = true;
                                        }
                                    }

                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                                    // The date parses to 00:00 of that day in the default time
                                    // zone, so the popup stops once the expire date begins; a
                                    // malformed date throws to the catch.
                                    long expireTime = sdf.parse(eventExpireDate).getTime();

                                    // 事件未被领取过,并且未过期,通知显示事件弹窗
                                    if (!eventHasBeenConsumed && System.currentTimeMillis() <= expireTime) {
                                        EventBus.getDefault().post(new PopupMessageEvent(0, eventUUID, eventPageUrl));
                                    }
                                }
                            }

                            // Reached only after the whole check succeeds, whether or not a popup
                            // was posted.
                            GlobalSetting.getInstance().setPopupMessageInfoCatchTime(System.currentTimeMillis());

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }.start();
        }
    }

    // 获取事件信息
    static JSONObject obtainEventInfo() throws Exception {

        // Blocking network call, so it must run off the main thread, as checkAvailablePopupEvent
        // does.
        HttpURLConnectionBuilder urlConnectionBuilder = new HttpURLConnectionBuilder(AppConfigUtil.getInstance().getEventPopupInfoUrl());
        // A ko_KR default locale sends ko-KR; an empty country leaves a trailing dash, as in en-.
        urlConnectionBuilder.addRequestProperty("accept-language", Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry());
        urlConnectionBuilder.setConnectTimeout(5000);
        urlConnectionBuilder.setReadTimeout(5000);

        HttpURLConnection urlConnection = urlConnectionBuilder.build();

        // 获得响应信息
        InputStream configInputStream = urlConnection.getInputStream();
        String eventInfoStr = BaseUtil.inputStream2String(configInputStream);
        // A body that is not a JSON object throws JSONException to the caller.
        return new JSONObject(eventInfoStr);
    }

    /**
     * Always posts exactly one GallaNoObtainEvent, with a null config on any failure, so
     * subscribers get a result either way.
     */
    public static void obtainConfigInfoFromServerAndNotify() {
        new Thread() {
            @Override
            public void run() {
                JSONObject configObj = null;
                try {
                    configObj = obtainConfigInfoFromServer();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                EventBus.getDefault().post(new GallaNoObtainEvent(configObj));
            }
        }.start();
    }

    /**
     * Same request shape as obtainEventInfo, but the URL is built from the app's version code; any
     * failure is thrown to the caller.
     */
    static JSONObject obtainConfigInfoFromServer() throws Exception {

        // Element 0 of the returned array is passed on as versionCode to build the URL.
        String versionCode = BaseUtil.getAppVersionCodeAndName(BaseApplication.getBaseApplication().getApplicationContext())[0];

        HttpURLConnectionBuilder urlConnectionBuilder = new HttpURLConnectionBuilder(AppConfigUtil.getInstance().getGallaNoUrl(versionCode));
        urlConnectionBuilder.addRequestProperty("accept-language", Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry());

        urlConnectionBuilder.setConnectTimeout(5000);
        urlConnectionBuilder.setReadTimeout(5000);

        HttpURLConnection urlConnection = urlConnectionBuilder.build();

        // 获得响应信息
        InputStream configInputStream = urlConnection.getInputStream();
        String configStr = BaseUtil.inputStream2String(configInputStream);
        return new JSONObject(configStr);
    }

    /**
     * 获取词典的热点推荐词等配置信息,失败时返回null
     */
    public static JSONObject obtainDictHotAndNewConfig(String sysLang) {
        // The request runs on the calling thread, so this method must be called off the main
        // thread; the result stays null unless parsing completes.
        JSONObject hotAndNewConfigObj = null;
        try {
            String versionCode = BaseUtil.getAppVersionCodeAndName(BaseApplication.getBaseApplication().getApplicationContext())[0];

            HttpURLConnectionBuilder configUrlConnectionBuilder = new HttpURLConnectionBuilder(AppConfigUtil.getInstance().getDictHotAndNewConfigUrl(sysLang, versionCode));
            configUrlConnectionBuilder.addRequestProperty("accept-language", Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry());
            configUrlConnectionBuilder.setConnectTimeout(5000);
            configUrlConnectionBuilder.setReadTimeout(5000);

            HttpURLConnection configUrlConnection = configUrlConnectionBuilder.build();
            InputStream hotAndNewConfigInputStream = configUrlConnection.getInputStream();
            String hotAndNewconfigStr = BaseUtil.inputStream2String(hotAndNewConfigInputStream);
            hotAndNewConfigObj = new JSONObject(hotAndNewconfigStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hotAndNewConfigObj;
    }
}
