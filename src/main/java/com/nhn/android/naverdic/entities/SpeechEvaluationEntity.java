/*
 * Holds the mutable state of one pronunciation-practice sentence: its source text, the recognized
 * text, the recorded audio path, the evaluation result, and a flag marking it as recorded. Values
 * change only through the setters below, with no checks, so every String stays null until it is
 * assigned.
 */
package com.nhn.android.naverdic.entities;

/**
 * 发音练习 录制信息
 */
public class SpeechEvaluationEntity {

    // 评测结果ID
    private String id;
    // 评测内容的原文
    private String orgContent;
    // 评测内容(语音识别之后的内容)
    private String recognizedContent;
    // 语音文件的路径
    private String audioPath;
    // 评测结果
    private String evaluatedResult;
    // 该文已经被录制
    private boolean recorded = false;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrgContent() {
        return orgContent;
    }

    public void setOrgContent(String orgContent) {
        this.orgContent = orgContent;
    }

    public String getRecognizedContent() {
        return recognizedContent;
    }

    public void setRecognizedContent(String recognizedContent) {
        this.recognizedContent = recognizedContent;
    }

    public String getAudioPath() {
        return audioPath;
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    public String getEvaluatedResult() {
        return evaluatedResult;
    }

    public void setEvaluatedResult(String evaluatedResult) {
        this.evaluatedResult = evaluatedResult;
    }

    public boolean isRecorded() {
        return recorded;
    }

    /**
     * Nothing links this flag to audioPath, so a caller must set both; recorded stays false even
     * after a path is stored.
     */
    public void setRecorded(boolean recorded) {
        this.recorded = recorded;
    }
}
