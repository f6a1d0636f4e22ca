/*
 * Carries a single result string, set once in the constructor and only readable afterwards.
 */
package com.nhn.naverdic.module.abbyyocr.eventbus.events;

public class ResultClickEvent {

    private String result;

    public ResultClickEvent(String result){
        this.result=result;
    }

    public String getResult(){ return this.result; }

}
