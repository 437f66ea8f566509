/*
 * Holds one native LAME handle and sends every call to Native with that handle. The calls go in
 * this order: init sets the input, then the output, then has LAME check the whole set; after that,
 * the encode variants and flush pass their arrays straight to the matching Native function. The
 * int that each native call returns goes back unchanged. close ends the sequence by freeing the
 * handle and zeroing the field.
 */
package common;

import io.github.nordaria.lame.Native;

/**
 * One LAME encoder: its native handle lives from construction until close(). Samples counts are
 * per channel; a mono call passes no right channel.
 */
final class LameEncoder {
    /**
     * The handle is created while the object is being built, so it exists even if init is never
     * called; only close releases it.
     */
    private long handle = Native.create();

    /**
     * Throws IllegalStateException when LAME refuses the settings.
     */
    void init(LameConfig.ModeConfig mode, LameConfig.StreamConfig stream) {
        // Both setters must run before init_params, because init_params checks the combination
        // they stored; a negative answer from it becomes the exception.
        Native.set_input(handle, stream.sampleRateInHz, stream.channelCount);
        // The mode value is forwarded unchecked, so any int outside LameConfig's four modes is
        // left for LAME to reject in init_params.
        Native.set_output(handle, stream.bitRate, stream.channelCount, stream.quality, mode.mode);
        if (Native.init_params(handle) < 0) {
            throw new IllegalStateException("LAME refused the settings");
        }
    }

    int encodeStereo(byte[] pcmLeft, byte[] pcmRight, int numSamples, byte[] mp3buf) {
        // Both channel arrays go through as given, so the caller has to size them for numSamples
        // samples per channel.
        return Native.encode(handle, pcmLeft, pcmRight, numSamples, mp3buf);
    }

    /**
     * pcmLeft holds both channels interleaved; pcmRight is not read.
     */
    int encodeStereoInterleaved(byte[] pcmLeft, byte[] pcmRight, int numSamples, byte[] mp3buf) {
        return Native.encodeInterleaved(handle, pcmLeft, numSamples, mp3buf);
    }

    int encodeStereoFloat(byte[] pcmLeft, byte[] pcmRight, int numSamples, byte[] mp3buf) {
        // Float, Int and Double differ only in the Native entry point, which decides how the bytes
        // are read as samples; the Java side passes the same byte arrays.
        return Native.encodeFloat(handle, pcmLeft, pcmRight, numSamples, mp3buf);
    }

    int encodeStereoInt(byte[] pcmLeft, byte[] pcmRight, int numSamples, byte[] mp3buf) {
        return Native.encodeInt(handle, pcmLeft, pcmRight, numSamples, mp3buf);
    }

    int encodeStereoDouble(byte[] pcmLeft, byte[] pcmRight, int numSamples, byte[] mp3buf) {
        return Native.encodeDouble(handle, pcmLeft, pcmRight, numSamples, mp3buf);
    }

    int encodeMono(byte[] pcm, int numSamples, byte[] mp3buf) {
        // Passing null as the right channel is what makes this a mono call; the Float, Int and
        // Double mono variants below do the same with their own entry points.
        return Native.encode(handle, pcm, null, numSamples, mp3buf);
    }

    int encodeMonoInterleaved(byte[] pcm, int numSamples, byte[] mp3buf) {
        // No right array exists in this Native call, so the mono and stereo interleaved variants
        // reach the same function and differ only in the pcm they are given.
        return Native.encodeInterleaved(handle, pcm, numSamples, mp3buf);
    }

    int encodeMonoFloat(byte[] pcm, int numSamples, byte[] mp3buf) {
        return Native.encodeFloat(handle, pcm, null, numSamples, mp3buf);
    }

    int encodeMonoInt(byte[] pcm, int numSamples, byte[] mp3buf) {
        return Native.encodeInt(handle, pcm, null, numSamples, mp3buf);
    }

    int encodeMonoDouble(byte[] pcm, int numSamples, byte[] mp3buf) {
        return Native.encodeDouble(handle, pcm, null, numSamples, mp3buf);
    }

    int flush(byte[] mp3buf) {
        return Native.flush(handle, mp3buf);
    }

    /**
     * LAME's calls answer an error for the null handle, so a closed encoder stays safe to call.
     */
    void close() {
        Native.close(handle);
        // Zeroing after the native close means a second close or a later encode passes 0 instead
        // of the freed handle value.
        handle = 0;
    }
}
