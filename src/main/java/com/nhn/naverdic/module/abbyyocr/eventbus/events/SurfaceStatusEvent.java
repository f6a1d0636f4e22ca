/*
 * Carries one surface lifecycle status, CREATED, CHANGED or DESTROYED, fixed at construction since
 * there is no setter.
 */
package com.nhn.naverdic.module.abbyyocr.eventbus.events;

public class SurfaceStatusEvent {

    private Status mStatus;

    public static enum Status{CREATED, CHANGED, DESTROYED};


    public SurfaceStatusEvent(Status status){
        this.mStatus = status;
    }

    public Status getStatus(){
        return this.mStatus;
    }
}
