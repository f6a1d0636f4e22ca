/*
 * Creates a new VolumeCalculator on each call; this provider keeps no state.
 */
package volume;

public class VolumeCalculatorProvider {
    public VolumeCalculator create() {
        return new VolumeCalculator();
    }
}
