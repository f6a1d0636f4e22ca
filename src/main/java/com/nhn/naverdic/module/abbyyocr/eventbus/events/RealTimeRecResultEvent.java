package com.nhn.naverdic.module.abbyyocr.eventbus.events;

import com.mitavik.mobile.rtr.IRecognitionService;
import com.mitavik.mobile.rtr.ITextCaptureService;
import com.nhn.naverdic.module.abbyyocr.entities.MitavikOcrResult;

import java.util.ArrayList;

/**
 * One real-time recognition result: the recognized text lines and the stability status reported
 * with them.
 */
public class RealTimeRecResultEvent {

    private ITextCaptureService.TextLine[] mOcrResultTextLines;
    private IRecognitionService.ResultStabilityStatus mResultStatus;


    private RealTimeRecResultEvent() {
    }

    public RealTimeRecResultEvent(ITextCaptureService.TextLine[] ocrResultTextLines, IRecognitionService.ResultStabilityStatus status) {
        this.mOcrResultTextLines = ocrResultTextLines;
        this.mResultStatus=status;
    }

    public ITextCaptureService.TextLine[] getOcrResultTextLines(){ return mOcrResultTextLines ; }

    /**
     * Builds a new list on each call, one MitavikOcrResult per line in the same order. Returns null,
     * not an empty list, when no lines were given. The Quadrangle arrays are passed on as they
     * are, not copied.
     */
    public ArrayList<MitavikOcrResult> getOcrResultList(){

        ArrayList<MitavikOcrResult> ocrResultList;
        if( mOcrResultTextLines == null ){
            ocrResultList = null;
        }
        else{
            ocrResultList = new ArrayList<>();

            for( final ITextCaptureService.TextLine textLine : mOcrResultTextLines ){

                MitavikOcrResult mitavikOcrResult = new MitavikOcrResult( textLine.Text, textLine.Quadrangle );
                ocrResultList.add( mitavikOcrResult );
            }
        }

        return  ocrResultList;
    }

    public IRecognitionService.ResultStabilityStatus getResultStatus(){ return mResultStatus; }

}
