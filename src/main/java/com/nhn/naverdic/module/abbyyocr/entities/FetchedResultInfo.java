/*
 * Pairs a content string with a Quadrangle; the constructor and setters store each value as given,
 * with no null checks, and the getters hand back the same references.
 */
package com.nhn.naverdic.module.abbyyocr.entities;

public class FetchedResultInfo {

    private String content;
    private Quadrangle quadrangle;

    public FetchedResultInfo(String content, Quadrangle quadrangle){
        this.content = content;
        this.quadrangle = quadrangle;
    }

    public String getContent(){ return content; }
    public void setContent(String content){
        this.content = content;
    }

    public Quadrangle getQuadrangle(){
        return quadrangle;
    }

    public void setQuadrangle( Quadrangle quadrangle ){ this.quadrangle= quadrangle; }
}
