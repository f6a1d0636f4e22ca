/*
 * readInto forwards to MediaParser.InputReader.read and returns that call's result unchanged,
 * passing any IOException through to the caller.
 */
package app.media.extractor;

import android.media.MediaParser;

import java.io.IOException;

public final class InputReaderHelper {
    public static int readInto(MediaParser.InputReader reader, byte[] buffer, int offset, int length) throws IOException {
        return reader.read(buffer, offset, length);
    }
}
