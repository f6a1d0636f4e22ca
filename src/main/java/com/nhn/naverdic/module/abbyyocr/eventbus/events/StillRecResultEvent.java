/*
 * Carries a START or FINISH status with a list of MitavikOcrResult objects; the list reference is
 * stored as passed, with no null check, so it is shared with the sender.
 */
package com.nhn.naverdic.module.abbyyocr.eventbus.events;

import com.nhn.naverdic.module.abbyyocr.entities.MitavikOcrResult;

import java.util.ArrayList;

public class StillRecResultEvent {

    private ArrayList<MitavikOcrResult> mOcrResults;

    public static enum Status{START, FINISH};
    private Status mStatus;


    private StillRecResultEvent(){}

    public StillRecResultEvent( Status status, ArrayList<MitavikOcrResult> ocrResultList ){

        mStatus = status;
        mOcrResults = ocrResultList;
    }


    public ArrayList<MitavikOcrResult> getOcrResults(){ return  mOcrResults; }
    public Status getStatus(){ return mStatus; }

}
