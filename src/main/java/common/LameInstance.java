/*
 * Serves RemoteLame over Binder by putting a single LameEncoder behind synchronized methods. A
 * caller should go init, then the encode calls, then flush, then close, all on the same instance.
 * Every method locks the instance, so calls from different Binder threads reach the native handle
 * one at a time, in whatever order they arrive. Missing required arrays are answered with -1
 * before anything native runs. The encoder's own IllegalStateException becomes a false result from
 * init.
 */
package common;

import lame.remote.RemoteLame;

public final class LameInstance extends RemoteLame.Stub {
    /**
     * One encoder per instance; after close its handle is 0 for good, so this instance cannot be
     * initialised for a new stream.
     */
    private final LameEncoder encoder = new LameEncoder();

    @Override
    public final synchronized boolean init(int inputMode, int sampleRateInHz, int channelCount, int bitRate, int quality) {
        try {
            // Binder callers get a boolean, so LAME's refusal is reported as false instead of an
            // exception crossing the process boundary.
            this.encoder.init(new LameConfig.ModeConfig(inputMode), new LameConfig.StreamConfig(sampleRateInHz, channelCount, bitRate, quality));
            return true;
        } catch (IllegalStateException e) {
            return false;
        }
    }

    @Override
    public final synchronized int encodeStereo(byte[] pcmLeft, byte[] pcmRight, int numSamples, byte[] mp3buf) {
        // Only the left array and the output buffer are checked; a null pcmRight still goes on to
        // the native call.
        if (pcmLeft == null || mp3buf == null) {
            return -1;
        }
        return this.encoder.encodeStereo(pcmLeft, pcmRight, numSamples, mp3buf);
    }

    @Override
    public final synchronized int encodeStereoInterleaved(byte[] pcmLeft, byte[] pcmRight, int numSamples, byte[] mp3buf) {
        // For the interleaved call, pcmRight is not checked because LameEncoder never reads it.
        if (pcmLeft == null || mp3buf == null) {
            return -1;
        }
        return this.encoder.encodeStereoInterleaved(pcmLeft, pcmRight, numSamples, mp3buf);
    }

    @Override
    public final synchronized int encodeStereoFloat(byte[] pcmLeft, byte[] pcmRight, int numSamples, byte[] mp3buf) {
        if (pcmLeft == null || mp3buf == null) {
            return -1;
        }
        return this.encoder.encodeStereoFloat(pcmLeft, pcmRight, numSamples, mp3buf);
    }

    @Override
    public final synchronized int encodeStereoInt(byte[] pcmLeft, byte[] pcmRight, int numSamples, byte[] mp3buf) {
        if (pcmLeft == null || mp3buf == null) {
            return -1;
        }
        return this.encoder.encodeStereoInt(pcmLeft, pcmRight, numSamples, mp3buf);
    }

    @Override
    public final synchronized int encodeStereoDouble(byte[] pcmLeft, byte[] pcmRight, int numSamples, byte[] mp3buf) {
        if (pcmLeft == null || mp3buf == null) {
            return -1;
        }
        return this.encoder.encodeStereoDouble(pcmLeft, pcmRight, numSamples, mp3buf);
    }

    @Override
    public final synchronized int encodeMono(byte[] pcm, int numSamples, byte[] mp3buf) {
        if (pcm == null || mp3buf == null) {
            return -1;
        }
        return this.encoder.encodeMono(pcm, numSamples, mp3buf);
    }

    @Override
    public final synchronized int encodeMonoInterleaved(byte[] pcm, int pcmLenBytesHalved, byte[] mp3buf) {
        if (pcm == null || mp3buf == null) {
            return -1;
        }
        return this.encoder.encodeMonoInterleaved(pcm, pcmLenBytesHalved, mp3buf);
    }

    @Override
    public final synchronized int encodeMonoFloat(byte[] pcm, int numSamples, byte[] mp3buf) {
        if (pcm == null || mp3buf == null) {
            return -1;
        }
        return this.encoder.encodeMonoFloat(pcm, numSamples, mp3buf);
    }

    @Override
    public final synchronized int encodeMonoInt(byte[] pcm, int numSamples, byte[] mp3buf) {
        if (pcm == null || mp3buf == null) {
            return -1;
        }
        return this.encoder.encodeMonoInt(pcm, numSamples, mp3buf);
    }

    @Override
    public final synchronized int encodeMonoDouble(byte[] pcm, int numSamples, byte[] mp3buf) {
        if (pcm == null || mp3buf == null) {
            return -1;
        }
        return this.encoder.encodeMonoDouble(pcm, numSamples, mp3buf);
    }

    @Override
    public final synchronized int flush(byte[] mp3buf) {
        // With no buffer there is nowhere for the flushed output to go, so this answers -1 like
        // the encode calls.
        if (mp3buf == null) {
            return -1;
        }
        return this.encoder.flush(mp3buf);
    }

    @Override
    public final synchronized void close() {
        // Later calls on this instance still pass the null checks and reach Native with the zeroed
        // handle.
        this.encoder.close();
    }
}
