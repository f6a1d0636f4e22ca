/*
 * Writes 16 kHz mono 16-bit PCM samples to a WAV file named after the session inside the given
 * directory. open creates the directory if needed and writes a 44-byte header whose two size
 * fields are zero. Each write adds to a sample count before passing the data to the parent's
 * write. close lets the parent close its stream, then reopens the file and patches both size
 * fields from that count. The calls must therefore go open, write as often as needed, then close,
 * and the header sizes are correct only after close.
 */
package com.naver.speech.main;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** Writes PCM audio data to a WAV file */
public class AudioWriterWave extends AudioWriterPCM {
    private static final int PRELIMINARY_CHUNKSIZE = 0;
    private static final short PCM_AUDIO_FORMAT = 1;
    private static final short CHANNEL_MONO = 1;
    private static final short CHANNEL_STEREO = 2;
    private static final short BPS_16 = 16;
    private static final short BPS_8 = 8;
    private static final int SAMPLE_RATE_16K = 16000;
    private static final int PCM_FMT_CHUNKSIZE = 16;
    private static final int PCM_RIFF_FMT_CHUNKSIZE = 4 + 8 + PCM_FMT_CHUNKSIZE + 8;
    /**
     * 12 bytes of RIFF header, 24 bytes of fmt chunk and 8 bytes of data chunk header make 44.
     */
    private static final int PCM_HEADER_SIZE = 44;

    private static final byte[] RIFF = new byte[]{'R', 'I', 'F', 'F'};
    private static final byte[] FMT = new byte[]{'f', 'm', 't', ' '};
    private static final byte[] WAVE = new byte[]{'W', 'A', 'V', 'E'};
    private static final byte[] DATA = new byte[]{'d', 'a', 't', 'a'};

    /**
     * The RIFF size field follows the 4-byte "RIFF" tag.
     */
    private static final long OFFSET_CHUNKSIZE = 4;
    /**
     * The data size field is the last 4 bytes of the header, at offset 44 - 4 = 40.
     */
    private static final long OFFSET_DATACHUNKSIZE = PCM_HEADER_SIZE - 4;

    private int nSamples = 0;

    private short numChannels = CHANNEL_MONO;
    private short bitsPerSample = BPS_16;

    public AudioWriterWave(String path) {
        super(path);
    }

    @Override
    public void open(String sessionID) {
        File directory = new File(path);
        if (!directory.exists()) {
            directory.mkdirs();
        }

        // For example, path "logs" and session "abc" give "logs/abc.wav".
        filename = directory + "/" + sessionID + ".wav";

        try {
            speechFile = new FileOutputStream(new File(filename));
            writeWaveHeader();
        } catch (FileNotFoundException e) {
            System.err.println("Can't open file : " + filename);
            // With speechFile null, both the header write and the size patch in close are skipped.
            speechFile = null;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    @Override
    public void close() {
        super.close();
        writeNumberOfSamplesInfo();
    }

    public void write(short[] buffer) {
        // The count is in shorts, which equals samples only because the file is mono.
        nSamples += buffer.length;
        super.write(buffer);
    }

    private void writeWaveHeader() throws IOException {
        if (speechFile != null) {
            int chunkSize = PRELIMINARY_CHUNKSIZE;
            int fmtChunkSize = PCM_FMT_CHUNKSIZE;
            int dataChunkSize = 0;
            short audioFormat = PCM_AUDIO_FORMAT;
            int sampleRate = SAMPLE_RATE_16K;
            // For mono 16-bit at 16 kHz, the byte rate is 1 * 16000 * 2 = 32000 bytes per second
            // and blockAlign is 1 * 2 = 2.
            int byteRate = (numChannels * sampleRate * (bitsPerSample / BPS_8));
            short blockAlign = (short)(numChannels * (bitsPerSample / BPS_8));

            ByteBuffer buffer = ByteBuffer.allocate(PCM_HEADER_SIZE);
            // WAV 헤더는 Little Endian 이다.
            // Java 기본 Endian은 BIG이므로 순서를 지정해 주어야 한다.
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            buffer.put(RIFF);
            buffer.putInt(chunkSize);
            buffer.put(WAVE);
            buffer.put(FMT);
            buffer.putInt(fmtChunkSize);
            buffer.putShort(audioFormat);
            buffer.putShort(numChannels);
            buffer.putInt(sampleRate);
            buffer.putInt(byteRate);
            buffer.putShort(blockAlign);
            buffer.putShort(bitsPerSample);
            buffer.put(DATA);
            buffer.putInt(dataChunkSize);
            buffer.flip();

            speechFile.write(buffer.array());
        }
    }

    private void writeNumberOfSamplesInfo() {
        if (speechFile != null) {
            // For 16000 samples, data is 16000 * 1 * 2 = 32000 bytes and the RIFF size is 32000 +
            // 44 - 8 = 32036, which counts everything after the first 8 bytes.
            int dataChunkSize = nSamples * numChannels * (bitsPerSample / BPS_8);
            int globalChunkSize = dataChunkSize + PCM_HEADER_SIZE - 8;
            try {
                ByteBuffer buffer = ByteBuffer.allocate(4);
                buffer.order(ByteOrder.LITTLE_ENDIAN);
                // "rw" mode opens the existing file without truncating it, so only the two 4-byte
                // fields are overwritten.
                RandomAccessFile file = new RandomAccessFile(filename, "rw");
                buffer.putInt(globalChunkSize);
                buffer.flip();
                file.seek(OFFSET_CHUNKSIZE);
                file.write(buffer.array());
                // clear resets the position so that the same 4-byte buffer can take the second
                // value.
                buffer.clear();
                file.seek(OFFSET_DATACHUNKSIZE);
                buffer.putInt(dataChunkSize);
                buffer.flip();
                file.write(buffer.array());
                buffer.clear();
                file.close();
            } catch(FileNotFoundException e) {
                e.printStackTrace();
            } catch(IOException e) {
                e.printStackTrace();
            }
        }
    }

    public String getFileName() {
        return filename;
    }

}
