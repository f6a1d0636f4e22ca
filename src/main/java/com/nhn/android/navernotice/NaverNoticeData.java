/*
 * Holds one notice's fields, filled by setters. All fields are stored as given except seq and
 * type, which are parsed from strings into ints. The object can be passed by Parcel or by Java
 * serialization. writeToParcel and createFromParcel handle the fields in one fixed order, so a new
 * field has to go in the same position in both. toString shows only seq.
 */
package com.nhn.android.navernotice;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 공지 데이터
 */
public class NaverNoticeData implements Parcelable, Serializable {
    private int seq;
    private int type;
    private String closeOPT;
    private String provide;

    private String title;
    private String content;
    private String body;
    private String linkURL;

    // update.
    private String updateVersion;
    private String required;
    private String updateVersionName;

    // OS 버전.
    private String osVersion;

    private String expsStartDate;
    private String expsEndDate;

    private String expsStartTime;
    private String expsEndTime;

    // 앱스토어 여부.
    private String appstoreYn;

    // 유효한 공지사항 여부.
    private boolean validNotice;

    public String getAppStoreYN() {
        return appstoreYn;
    }

    public String getBody() {
        return body;
    }

    public String getCloseOPT() {
        return closeOPT;
    }

    public String getContent() {
        return content;
    }

    public String getExpsEndDate() {
        return expsEndDate;
    }

    public String getExpsEndTime() {
        return expsEndTime;
    }

    public String getExpsStartDate() {
        return expsStartDate;
    }

    public String getExpsStartTime() {
        return expsStartTime;
    }

    public String getLinkURL() {
        return linkURL;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getProvide() {
        return provide;
    }

    public String getRequired() {
        return required;
    }

    public int getSeq() {
        return seq;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The archive list treats 1 as normal, 2 as update, 3 and 4 as event, and type 4 also replaces
     * the body with a fixed hint.
     */
    public int getType() {
        return type;
    }

    public String getUpdateVersion() {
        return updateVersion;
    }

    public String getUpdateVersionName() {
        return updateVersionName;
    }

    /**
     * The archive list shows only notices where this is true.
     */
    public boolean getValidNotice() {
        return validNotice;
    }

    public void setAppStoreYN(String appstoreYn) {
        this.appstoreYn = appstoreYn;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setCloseOp(String closeOPT) {
        this.closeOPT = closeOPT;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setExpsEndDate(String expsEndDate) {
        this.expsEndDate = expsEndDate;
    }

    public void setExpsEndTime(String expsEndTime) {
        this.expsEndTime = expsEndTime;
    }

    public void setExpsStartDate(String expsStartDate) {
        this.expsStartDate = expsStartDate;
    }

    public void setExpsStartTime(String expsStartTime) {
        this.expsStartTime = expsStartTime;
    }

    public void setLinkURL(String linkURL) {
        this.linkURL = linkURL;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setProvide(String provide) {
        this.provide = provide;
    }

    public void setRequired(String required) {
        this.required = required;
    }

    /**
     * Integer.parseInt throws NumberFormatException for null or non-numeric text, and the value is
     * then left unchanged. setType behaves the same way.
     */
    public void setSeq(String seq) {
        this.seq = Integer.parseInt(seq);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = Integer.parseInt(type);
    }

    public void setUpdateVersion(String updateVersion) {
        this.updateVersion = updateVersion;
    }

    public void setUpdateVersionName(String updateVersionName) {
        this.updateVersionName = updateVersionName;
    }

    public void setValidNotice(boolean validNotice) {
        this.validNotice = validNotice;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Seq: ").append(seq);
        return stringBuilder.toString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Every field is written here and read back in createFromParcel in exactly this order.
        // Reordering one side alone would shift every field after it.
        out.writeInt(seq);
        out.writeInt(type);
        out.writeString(closeOPT);
        out.writeString(provide);

        out.writeString(title);
        out.writeString(content);
        out.writeString(body);
        out.writeString(linkURL);

        out.writeString(updateVersion);
        out.writeString(required);
        out.writeString(updateVersionName);

        out.writeString(osVersion);
        out.writeString(expsStartDate);
        out.writeString(expsEndDate);
        out.writeString(expsStartTime);
        out.writeString(expsEndTime);

        out.writeString(appstoreYn);

        // The boolean is boxed by writeValue. createFromParcel reads it with readValue, casts it
        // to Boolean and unboxes it.
        out.writeValue(validNotice);

    }

    public static final Parcelable.Creator<NaverNoticeData> CREATOR = new Parcelable.Creator<NaverNoticeData>() {

        @Override
        public NaverNoticeData[] newArray(int size) {
            return null;
        }

        @Override
        public NaverNoticeData createFromParcel(Parcel in) {
            NaverNoticeData data = new NaverNoticeData();

            // The fields are set directly on a new instance, so setSeq and setType parsing is
            // skipped for values that are already ints.
            data.seq = in.readInt();
            data.type = in.readInt();
            data.closeOPT = in.readString();
            data.provide = in.readString();

            data.title = in.readString();
            data.content = in.readString();
            data.body = in.readString();
            data.linkURL = in.readString();

            data.updateVersion = in.readString();
            data.required = in.readString();
            data.updateVersionName = in.readString();

            data.osVersion = in.readString();
            data.expsStartDate = in.readString();
            data.expsEndDate = in.readString();
            data.expsStartTime = in.readString();
            data.expsEndTime = in.readString();

            data.appstoreYn = in.readString();

            data.validNotice = (Boolean)in.readValue(null);

            return data;
        }
    };
}
