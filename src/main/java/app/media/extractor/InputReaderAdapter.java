/*
 * Casts any Object to MediaParser.InputReader, and any other type throws ClassCastException.
 */
package app.media.extractor;

import android.media.MediaParser;

public final class InputReaderAdapter {
    public static MediaParser.InputReader asInputReader(Object inputReader) {
        return (MediaParser.InputReader) inputReader;
    }
}
