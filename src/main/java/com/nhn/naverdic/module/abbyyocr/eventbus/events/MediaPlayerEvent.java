/*
 * Carries a playback outcome, ERROR or COMPLETE; with no setter and a private no-argument
 * constructor, the status is fixed when the event is built.
 */
package com.nhn.naverdic.module.abbyyocr.eventbus.events;

public class MediaPlayerEvent {

    private PlayStatus playStatus;


    public static enum PlayStatus{ERROR, COMPLETE};


    private MediaPlayerEvent(){}

    public MediaPlayerEvent( PlayStatus status ){
        this.playStatus=status;
    }


    public PlayStatus getPlayStatus(){
        return this.playStatus;
    }
}
