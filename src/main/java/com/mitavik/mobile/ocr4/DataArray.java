/*
 * Copies a SizedInputStream into a native buffer. create reserves getSize() bytes, size records
 * that length, and transfer then streams the bytes across in chunks through pushChunk. The buffer
 * is released with free, which setData also calls before refilling and the stream constructor
 * calls when filling fails.
 */
package com.mitavik.mobile.ocr4;

import android.util.Log;

import androidx.annotation.Keep;

import java.io.EOFException;
import java.io.IOException;

/**
 * Helper class that associates underlying native data buffer with an array.
 */
public final class DataArray {
    private static final String TAG = "DataArray";

    @Keep
    private final long pointerToNativeArray;
    @Keep
    private int size;

    /**
     * Static, so every instance shares this one 64 KiB staging buffer.
     */
    private static byte[] readBuffer = new byte[65536];

    public DataArray() {
        pointerToNativeArray = 0;
        size = 0;
    }

    public DataArray(SizedInputStream data) throws IOException {
        this();
        try {
            setData(data);
        } catch (Exception e) {
            if (pointerToNativeArray != 0) {
                free();
            }
            throw e;
        }
    }

    @Keep
    public long getPointerToNativeArray() {
        return pointerToNativeArray;
    }

    public void setData(final SizedInputStream data) throws IOException {
        if (data == null) {
            throw new NullPointerException("data is null.");
        }
        if (pointerToNativeArray != 0) {
            free();
        }

        boolean result = false;
        try {
            // An Error thrown by create is only logged. Together with a false result it surfaces
            // as OutOfMemoryError, and size is left unchanged.
            result = create((int) data.getSize());
        } catch (Error e) {
            Log.e(TAG, e.toString());
        }
        if (!result) {
            throw new OutOfMemoryError();
        }
        size = (int) data.getSize();

        transfer(data);
    }

    public int size() {
        return size;
    }

    private void transfer(final SizedInputStream inputStream) throws IOException {
        int totalBytes = 0;
        // A read may return fewer bytes than requested, so only bytesRead bytes are pushed. A
        // negative result before size bytes arrive ends with EOFException.
        while (totalBytes < size) {
            // Copies in chunks of at most 65536 bytes. For example, a size of 150000 requests chunks
            // of 65536, 65536 and 18928.
            int chunkSize = Math.min(readBuffer.length, size - totalBytes);
            int bytesRead = inputStream.read(readBuffer, 0, chunkSize);
            if (bytesRead < 0) {
                throw new EOFException();
            }
            pushChunk(readBuffer, bytesRead);
            totalBytes += bytesRead;
        }
    }

    private native boolean create(int dataSize);
    private native void pushChunk(byte[] chunk, int chunkSize);
    public native void free();
}
