/*
 * Two immutable holders that carry LAME settings into LameEncoder.init: one for the MPEG mode and
 * one for the input stream and output quality.
 */
package common;

final class LameConfig {
    /**
     * mode is LAME's MPEG mode: 0 stereo, 1 joint stereo, 2 dual channel, 3 mono.
     */
    static final class ModeConfig {
        final int mode;

        ModeConfig(int mode) {
            this.mode = mode;
        }
    }

    /**
     * bitRate is in kbit/s; quality runs from 0 (best, slowest) to 9.
     */
    static final class StreamConfig {
        final int sampleRateInHz;
        /**
         * LameEncoder.init passes this count both as the input channel count and as the output
         * channel count, so the MP3 keeps the source's channel layout.
         */
        final int channelCount;
        final int bitRate;
        final int quality;

        StreamConfig(int sampleRateInHz, int channelCount, int bitRate, int quality) {
            this.sampleRateInHz = sampleRateInHz;
            this.channelCount = channelCount;
            this.bitRate = bitRate;
            this.quality = quality;
        }
    }
}
