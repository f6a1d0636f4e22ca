/*
 * Gathers the fields of one log record: a sending flag, a type, a user id, an image and six
 * strings that buildSendingLogContent joins into one line. Every string except serviceLogType
 * starts empty, so an unset field adds nothing between separators.
 */
package com.nhn.naverdic.module.abbyyocr.entities;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class SendingLogEntity {

    private boolean needSending = false;
    private String serviceLogType;
    private String userId = "";
    private Bitmap img;
    private String initialLangCode = "";
    private String detectedLangCode = "";
    private String modifiedLangCode = "";
    private String recResult = "";
    private String modifiedResult = "";
    private String imgPath = "";

    /**
     * Width limit in pixels for getCompressedImg; height has no limit of its own but shrinks by
     * the same factor.
     */
    private final static int maxImgWidth = 480;


    public boolean isNeedSending() {
        return needSending;
    }

    public void setNeedSending(boolean needSending) {
        this.needSending = needSending;
    }

    public String getServiceLogType() {
        return serviceLogType;
    }

    public void setServiceLogType(String serviceLogType) {
        this.serviceLogType = serviceLogType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Bitmap getImg() {
        return img;
    }

    /**
     * Returns a downscaled copy when the image is wider than maxImgWidth, keeping its aspect
     * ratio; otherwise, or when img is null, returns img itself. A 960x720 image gets scale
     * 480/960 = 0.5 and comes back as 480x360. A new bitmap is built on every such call and
     * nothing is cached.
     */
    public Bitmap getCompressedImg(){

        if( img != null ){

            int currentImgWidth = img.getWidth();
            if( currentImgWidth > maxImgWidth ){
                float scaleWidth = ((float) maxImgWidth) / currentImgWidth;
                Matrix scaleFactor = new Matrix();
                scaleFactor.setScale( scaleWidth, scaleWidth );
                return Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(), scaleFactor, true );
            }
        }

        return img;
    }

    public void setImg(Bitmap img) {
        this.img = img;
    }

    public void setInitialLangCode(String initialLangCode) {
        this.initialLangCode = initialLangCode;
    }

    public void setDetectedLangCode(String detectedLangCode) {
        this.detectedLangCode = detectedLangCode;
    }

    public void setModifiedLangCode(String modifiedLangCode) {
        this.modifiedLangCode = modifiedLangCode;
    }

    public void setRecResult(String recResult) {
        this.recResult = recResult;
    }

    public String getRecResult() {
        return this.recResult;
    }

    public void setModifiedResult(String modifiedResult) {
        this.modifiedResult = modifiedResult;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    /**
     * Joins the six strings with "|||" in a fixed order: initial, detected and modified language
     * codes, recognition result, modified result, image path. With all defaults the result is just
     * five separators; a null given to a setter shows up as the text null.
     */
    public String buildSendingLogContent(){
        return initialLangCode+"|||"+
                detectedLangCode+"|||"+
                modifiedLangCode+"|||"+
                recResult+"|||"+
                modifiedResult+"|||"+
                imgPath;
    }
}
