/*
 * Static JNI bridge to the native LAME encoder library, loaded when the class is first
 * initialized. Native state is addressed through the long handle returned by create(). Every other
 * method takes that handle as its first argument, and close releases it. Encoding comes in a
 * planar form with separate left and right buffers and an interleaved form with a single pcm
 * buffer. Both forms write into a caller-supplied output array.
 */
package io.github.nordaria.lame;

public class Native {

    static {
        // If the library cannot be loaded, class initialization fails, and so does the first call
        // to any method here.
        System.loadLibrary("lame-java");
    }

    public static native long create();
    public static native void close(long instance);
    public static native void set_input(long instance, int rate, int channels);
    public static native void set_output(long instance, int rate, int channels, int quality, int mode);
    public static native int init_params(long instance);

    /**
     * The suffixed variants share this exact signature and differ only by the native entry point
     * they bind to.
     */
    public static native int encode(long instance, byte[] buffer_left, byte [] buffer_right,
                                    int samples, byte[] mp3buffer);
    public static native int encodeByte(long instance, byte[] buffer_left, byte [] buffer_right,
                                    int samples, byte[] mp3buffer);
    public static native int encodeInt(long instance, byte[] buffer_left, byte [] buffer_right,
                                    int samples, byte[] mp3buffer);
    public static native int encodeFloat(long instance, byte[] buffer_left, byte [] buffer_right,
                                    int samples, byte[] mp3buffer);
    public static native int encodeDouble(long instance, byte[] buffer_left, byte [] buffer_right,
                                    int samples, byte[] mp3buffer);

    public static native int encodeInterleaved(long instance,
                                               byte[] pcm, int samples, byte[] buffer);

    public static native int encodeInterleavedByte(long instance,
                                               byte[] pcm, int samples, byte[] buffer);
    public static native int encodeInterleavedInt(long instance,
                                               byte[] pcm, int samples, byte[] buffer);
    public static native int encodeInterleavedFloat(long instance,
                                               byte[] pcm, int samples, byte[] buffer);
    public static native int encodeInterleavedDouble(long instance,
                                               byte[] pcm, int samples, byte[] buffer);


    /**
     * Writes encoder output that is still held inside the native instance into buffer.
     */
    public static native int flush(long instance, byte[] buffer);

}
