package uz.spiral.ieltspeaking.androidLame;

/**
 * One frame read from the microphone and its loudness.
 */
public class AmplitudeData {
    private final float amplitude;
    private final short[] samples;

    public AmplitudeData(float amplitude, short[] samples) {
        this.amplitude = amplitude;
        this.samples = samples;
    }

    /**
     * Loudness from 0 (silence) to 100 (full scale): 100 plus the frame's RMS level in dBFS,
     * so every 20 dB below full scale takes 20 off.
     */
    public float getAmplitude() {
        return amplitude;
    }

    public short[] getSamples() {
        return samples;
    }
}
