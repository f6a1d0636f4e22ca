package te;

/** Recording settings: 16-bit PCM, sample rate, channels, frame length, and an optional WAV file. */
public class RecordConfig {
    public int sampleRate = 16000;
    public int channel = 1;
    public int frameMs = 100;
    /** Where the recording is also saved as WAV; null saves nothing. */
    public String saveFile = null;

    public RecordConfig() {
    }

    public RecordConfig(RecordConfig other) {
        this.sampleRate = other.sampleRate;
        this.channel = other.channel;
        this.frameMs = other.frameMs;
        this.saveFile = other.saveFile;
    }

    @Override
    public String toString() {
        return "{sampleRate=" + sampleRate + ", channel=" + channel + ", frameMs=" + frameMs
                + ", saveFile=" + saveFile + "}";
    }
}
