/*
 * Records a session's raw audio: open creates the directory and a fresh file named for the
 * session, write turns each sample array into bytes and appends them, and close ends the stream. A
 * failed open leaves the stream null, so later writes drop their samples.
 */
package com.naver.speech.main;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** Writes 16-bit PCM samples, little-endian, to a headerless file named after the session id. */
public class AudioWriterPCM {
    protected String path;
    protected String filename;
    protected FileOutputStream speechFile;

    public AudioWriterPCM(String path) {
        this.path = path;
    }

    public void open(String sessionID) {
        File directory = new File(path);
        if (!directory.exists()) {
            directory.mkdirs();
        }
        // The File's string form is its path, so path "rec" and session "abc" give "rec/abc.pcm".
        filename = directory + "/" + sessionID + ".pcm";
        try {
            speechFile = new FileOutputStream(new File(filename));
        } catch (FileNotFoundException e) {
            System.err.println("Can't open file : " + filename);
            speechFile = null;
        }
    }

    public void close() {
        if (speechFile != null) {
            try {
                speechFile.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void write(short[] buffer) {
        if (speechFile == null) {
            return;
        }
        // Two bytes per sample: 160 samples fill a 320-byte buffer. The order is set before any
        // putShort, so each sample goes low byte first.
        ByteBuffer bytes = ByteBuffer.allocate(buffer.length * 2);
        bytes.order(ByteOrder.LITTLE_ENDIAN);
        for (short s : buffer) {
            bytes.putShort(s);
        }
        try {
            speechFile.write(bytes.array());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
