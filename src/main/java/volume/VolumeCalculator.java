package volume;

/**
 * Ratio of the current volume to the maximum volume, clamped to [0, 1].
 */
public class VolumeCalculator {
    public float computeRatio(int currentVolume, int maxVolume) {
        // For example, 7 of 15 gives about 0.467 and 20 of 15 gives 1. A max of 0 gives 0,
        // avoiding division by zero.
        return (maxVolume > 0 && currentVolume > 0) ?
                Math.min(1f, ((float) currentVolume) / maxVolume) : 0;
    }
}
