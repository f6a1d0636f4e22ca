/*
 * Wraps one TooltipResult as an event; the private no-argument constructor leaves the
 * result-taking one as the only way to build it.
 */
package com.nhn.naverdic.module.abbyyocr.eventbus.events;

import com.nhn.naverdic.module.abbyyocr.entities.TooltipResult;

public class TooltipResultEvent {

    private TooltipResult tooltipResult;



    private TooltipResultEvent(){}

    public TooltipResultEvent(TooltipResult result){
        this.tooltipResult = result;
    }

    public TooltipResult getTooltipResult(){
        return this.tooltipResult;
    }
}
