/*
 * Collects the parameters for a push-registration call to the app server and produces them two
 * ways: as a map of raw values and as a URL-encoded query string. The Builder constructor fills
 * defaults from the application context, resources, login state and build info, and its setters
 * can override any field. build then adds the service code, an encrypted timestamp and a token
 * derived from that timestamp, skipping every null or empty value. Each build call generates a
 * fresh timestamp.
 */
package com.nhn.android.naverdic.notification;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.nhn.android.login.NLoginManager;
import com.nhn.android.naverdic.BaseApplication;
import com.nhn.android.naverdic.R;
import com.nhn.android.naverdic.baselibrary.util.BaseUtil;
import com.nhn.android.naverdic.baselibrary.util.DesUtil;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class AppServerParams {

    private Map<String, String> mParamsMap;

    private String mEncodedParams;//encoded data for http call.

    public Map<String, String> getParamsMap() {
        return mParamsMap;
    }


    public String getEncodedParams() {
        return mEncodedParams;
    }

    /**
     * deviceOlderId has no default, so old_device_id is sent only after setDeviceOlderId is given
     * a non-empty value.
     */
    public static class Builder {
        private String deviceId, deviceOlderId, oSType, deviceType, languageCode, appVersion,
                serviceId, serviceKey, appId, userId, userAgent;

        private Context mContext;

        /**
         * Only the two ids come from the caller. Every other field comes from initDefaultValues,
         * and a setter may replace it afterwards.
         */
        public Builder(String deviceId, String deviceType) {
            mContext = BaseApplication.getBaseApplication().getApplicationContext();
            this.deviceId = deviceId;
            this.deviceType = deviceType;
            initDefaultValues();
        }

        private void initDefaultValues() {
            oSType = "android";
            languageCode = BaseApplication.getBaseApplication().getResources().getString(R.string.push_lang_code);
            appVersion = BaseUtil.getAppVersionCodeAndName(mContext)[1];
            serviceId = Constants.NPUSH_SERVICE_ID;
            serviceKey = Constants.NPUSH_SERVICE_KEY;
            appId = mContext.getApplicationContext().getPackageName();
            // When the login id is null or empty, userId stays null. user_id is then left out, and
            // null is passed into the csrf token call.
            String userName = NLoginManager.getNaverFullId();
            if(!TextUtils.isEmpty(userName)) {
                userId = userName;
            }
            String[] versionInfo = BaseUtil.getAppVersionCodeAndName(BaseApplication.getBaseApplication());
            String osversion = "Android OS " + Build.VERSION.RELEASE;
            String model = Build.MODEL;
            // Example: release 9 on model X gives nApps(Android OS 9;X;naverdicapp;1.0), where 1.0
            // is element 1 of the version array. In the query string the spaces become + and the
            // parentheses and semicolons are percent-encoded.
            userAgent = "nApps(" + osversion + ";" + model + ";naverdicapp;" + versionInfo[1] + ")";
        }

        public AppServerParams build() {
            final Map<String, String> map = new HashMap<String, String>();
            StringBuilder builder = new StringBuilder();
            // Parameters appear in the query string in the order of these calls, each followed by
            // &.
            putParamIfNotNull("device_id", deviceId, map, builder);
            putParamIfNotNull("old_device_id", deviceOlderId, map, builder);
            putParamIfNotNull("os_type", oSType, map, builder);
            putParamIfNotNull("device_type", deviceType, map, builder);
            putParamIfNotNull("language_code", languageCode, map, builder);
            putParamIfNotNull("app_version", appVersion, map, builder);
            putParamIfNotNull("service_id", serviceId, map, builder);
            putParamIfNotNull("user_id", userId, map, builder);
            putParamIfNotNull("app_id", appId, map, builder);
            putParamIfNotNull("user_agent", userAgent, map, builder);
            putParamIfNotNull("service_key", serviceKey, map, builder);
            String service_code = Constants.SERVICE_CODE;
            putParamIfNotNull("service_code", service_code, map, builder);
            String timeStamp = BaseUtil.generateChannelGWTimeStamp();
            try {
                // The cipher text is URL-encoded here and again inside putParamIfNotNull. The map
                // therefore holds it encoded once, and the query string holds it encoded twice. If
                // encryption or encoding throws, timestamp is omitted but csrf is still computed.
                putParamIfNotNull("timestamp", URLEncoder.encode(DesUtil.encrypt(timeStamp, DesUtil.getDefaultKey()), "UTF-8"), map, builder);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // csrf is built from the same timeStamp that was encrypted above, so both parameters
            // carry one moment.
            String csrf = BaseUtil.generateChannelGWToken(userId, service_code, timeStamp);
            putParamIfNotNull("csrf", csrf, map, builder);

            AppServerParams params = new AppServerParams();
            params.mParamsMap = map;
            // Removes the & left after the last parameter. An empty builder stays empty and gives
            // an empty string.
            if (builder.length() > 0) builder.deleteCharAt(builder.length() - 1);
            params.mEncodedParams = builder.toString();
            return params;
        }

        /**
         * 파라미터가 비어있지 않다면 map , builder 두개 객체에 추가 해준다.
         */
        private void putParamIfNotNull(String key, String value, Map<String, String> map, StringBuilder builder) {
            // The map is filled before encoding, so it holds the unencoded value. Example: key
            // os_type with value android appends os_type=android& to the builder.
            if (!TextUtils.isEmpty(value)) {
                map.put(key, value);
                try {
                    value = URLEncoder.encode(value, "UTF-8");
                    String param = key + "=" + value + "&";
                    builder.append(param);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        public Builder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder setDeviceOlderId(String deviceOlderId) {
            this.deviceOlderId = deviceOlderId;
            return this;
        }

        public Builder setoSType(String oSType) {
            this.oSType = oSType;
            return this;
        }

        public Builder setDeviceType(String deviceType) {
            this.deviceType = deviceType;
            return this;
        }

        public Builder setLanguageCode(String languageCode) {
            this.languageCode = languageCode;
            return this;
        }

        public Builder setAppVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public Builder setServiceId(String serviceId) {
            this.serviceId = serviceId;
            return this;
        }

        public Builder setServiceKey(String serviceKey) {
            this.serviceKey = serviceKey;
            return this;
        }

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setUserAgent(String userAgent) {
            this.userAgent = userAgent;
            return this;
        }
    }
}
