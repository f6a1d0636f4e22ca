/*
 * Checked exception that the audio sources throw from beforeStart, record and beforeFinish to
 * report capture and file failures.
 */
package com.naver.speech.main;

public class AudioManagerException extends Exception {
    private static final long serialVersionUID = -56679720798140245L;

    public AudioManagerException () {
        super();
    }

    public AudioManagerException (String message) {
        super(message);
    }
}
