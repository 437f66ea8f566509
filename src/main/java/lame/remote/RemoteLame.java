/*
 * Declares a Binder IPC contract for an encoder that takes PCM sample buffers and writes encoded
 * bytes into caller-sized output arrays. A client configures it with init, feeds audio through one
 * of the mono or stereo encode variants, drains the remainder with flush and ends with close. The
 * nested Stub runs in the serving process: it decodes each incoming Parcel by transaction code,
 * calls the matching abstract method and writes a status marker, the int result and the filled
 * output array back to the reply. Argument order in each Parcel must match the order the sending
 * side wrote them.
 */
package lame.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Extending IInterface lets the serving process hand out the Stub through asBinder, which the
 * Binder framework uses to move the object across processes.
 */
public interface RemoteLame extends IInterface {
    void close();

    /**
     * The int results of the encode methods are passed back to the caller unchanged, and mp3buf is
     * filled in place; the Stub sends the whole array back whatever the result is.
     */
    int encodeMono(byte[] pcm, int numSamples, byte[] mp3buf);

    int encodeMonoDouble(byte[] pcm, int numSamples, byte[] mp3buf);

    int encodeMonoFloat(byte[] pcm, int numSamples, byte[] mp3buf);

    int encodeMonoInt(byte[] pcm, int numSamples, byte[] mp3buf);

    /**
     * The second argument is read from the same Parcel slot that the other mono variants use for
     * numSamples, so its meaning is set only by the implementation.
     */
    int encodeMonoInterleaved(byte[] pcm, int pcmLenBytesHalved, byte[] mp3buf);

    int encodeStereo(byte[] pcmLeft, byte[] pcmRight, int numSamples, byte[] mp3buf);

    int encodeStereoDouble(byte[] pcmLeft, byte[] pcmRight, int numSamples, byte[] mp3buf);

    int encodeStereoFloat(byte[] pcmLeft, byte[] pcmRight, int numSamples, byte[] mp3buf);

    int encodeStereoInt(byte[] pcmLeft, byte[] pcmRight, int numSamples, byte[] mp3buf);

    int encodeStereoInterleaved(byte[] pcmLeft, byte[] pcmRight, int numSamples, byte[] mp3buf);

    /**
     * Takes only an output buffer, so it can be called after the last encode call without any
     * further PCM input.
     */
    int flush(byte[] mp3buf);

    /**
     * The Stub sends the boolean result as an int, 1 for true and 0 for false.
     */
    boolean init(int inputMode, int sampleRateInHz, int channelCount, int bitRate, int quality);

    /**
     * Subclasses supply the encoder methods, and the Stub turns incoming transactions into calls
     * on those methods in the serving process.
     */
    public static abstract class Stub extends Binder implements RemoteLame {
        public Stub() {
            // Registers this object under the descriptor so that a local queryLocalInterface
            // lookup with the same string returns this instance, with no Parcel round trip.
            attachInterface(this, "io.github.nordaria.lame.service.IRemoteLame");
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // INTERFACE_TRANSACTION is the framework's descriptor query, so the else branch
            // replies with the descriptor string and nothing else.
            if (code != Binder.INTERFACE_TRANSACTION) {
                switch (code) {
                    case 1: {
                        // enforceInterface checks that the caller wrote the same descriptor token
                        // first and throws if it differs, so a Parcel meant for another interface
                        // is never read as arguments.
                        data.enforceInterface("io.github.nordaria.lame.service.IRemoteLame");
                        // Java evaluates the arguments left to right, so the five ints are taken
                        // in parameter order: inputMode, sampleRateInHz, channelCount, bitRate,
                        // quality.
                        boolean result = init(data.readInt(), data.readInt(), data.readInt(), data.readInt(), data.readInt());
                        reply.writeNoException();
                        reply.writeInt(result ? 1 : 0);
                        return true;
                    }
                    case 2: {
                        data.enforceInterface("io.github.nordaria.lame.service.IRemoteLame");
                        // The left channel must come before the right in the Parcel;
                        // createByteArray returns null when the sender wrote a null array.
                        byte[] pcmLeft = data.createByteArray();
                        byte[] pcmRight = data.createByteArray();
                        int numSamples = data.readInt();
                        // Only the output size travels inbound, not the buffer's contents, which
                        // saves copying an empty array across the process boundary.
                        int mp3bufSize = data.readInt();
                        // A size of 8192 gives a new zero-filled 8192-byte array. A negative size,
                        // which is how a null array is marked, passes null to the method instead.
                        byte[] mp3buf = mp3bufSize >= 0 ? new byte[mp3bufSize] : null;
                        int result = encodeStereo(pcmLeft, pcmRight, numSamples, mp3buf);
                        // The no-exception marker must come before the result, because the client
                        // reads it first to decide whether an exception follows.
                        reply.writeNoException();
                        reply.writeInt(result);
                        // The full allocated array goes back even if result reports fewer bytes,
                        // so with a size of 8192 all 8192 bytes are sent. A null buffer is written
                        // as the null marker.
                        reply.writeByteArray(mp3buf);
                        return true;
                    }
                    // Same wire layout as case 2; only the method called differs.
                    case 3: {
                        data.enforceInterface("io.github.nordaria.lame.service.IRemoteLame");
                        byte[] pcmLeft = data.createByteArray();
                        byte[] pcmRight = data.createByteArray();
                        int numSamples = data.readInt();
                        int mp3bufSize = data.readInt();
                        byte[] mp3buf = mp3bufSize >= 0 ? new byte[mp3bufSize] : null;
                        int result = encodeStereoInterleaved(pcmLeft, pcmRight, numSamples, mp3buf);
                        reply.writeNoException();
                        reply.writeInt(result);
                        reply.writeByteArray(mp3buf);
                        return true;
                    }
                    // Cases 4, 5 and 6 share this layout and differ only in the stereo variant
                    // they call.
                    case 4: {
                        data.enforceInterface("io.github.nordaria.lame.service.IRemoteLame");
                        byte[] pcmLeft = data.createByteArray();
                        byte[] pcmRight = data.createByteArray();
                        int numSamples = data.readInt();
                        int mp3bufSize = data.readInt();
                        byte[] mp3buf = mp3bufSize >= 0 ? new byte[mp3bufSize] : null;
                        int result = encodeStereoFloat(pcmLeft, pcmRight, numSamples, mp3buf);
                        reply.writeNoException();
                        reply.writeInt(result);
                        reply.writeByteArray(mp3buf);
                        return true;
                    }
                    case 5: {
                        data.enforceInterface("io.github.nordaria.lame.service.IRemoteLame");
                        byte[] pcmLeft = data.createByteArray();
                        byte[] pcmRight = data.createByteArray();
                        int numSamples = data.readInt();
                        int mp3bufSize = data.readInt();
                        byte[] mp3buf = mp3bufSize >= 0 ? new byte[mp3bufSize] : null;
                        int result = encodeStereoInt(pcmLeft, pcmRight, numSamples, mp3buf);
                        reply.writeNoException();
                        reply.writeInt(result);
                        reply.writeByteArray(mp3buf);
                        return true;
                    }
                    case 6: {
                        data.enforceInterface("io.github.nordaria.lame.service.IRemoteLame");
                        byte[] pcmLeft = data.createByteArray();
                        byte[] pcmRight = data.createByteArray();
                        int numSamples = data.readInt();
                        int mp3bufSize = data.readInt();
                        byte[] mp3buf = mp3bufSize >= 0 ? new byte[mp3bufSize] : null;
                        int result = encodeStereoDouble(pcmLeft, pcmRight, numSamples, mp3buf);
                        reply.writeNoException();
                        reply.writeInt(result);
                        reply.writeByteArray(mp3buf);
                        return true;
                    }
                    // Mono cases read one PCM array, then the count, then the output size, one
                    // field fewer than the stereo cases.
                    case 7: {
                        data.enforceInterface("io.github.nordaria.lame.service.IRemoteLame");
                        byte[] pcm = data.createByteArray();
                        int numSamples = data.readInt();
                        int mp3bufSize = data.readInt();
                        byte[] mp3buf = mp3bufSize >= 0 ? new byte[mp3bufSize] : null;
                        int result = encodeMono(pcm, numSamples, mp3buf);
                        reply.writeNoException();
                        reply.writeInt(result);
                        reply.writeByteArray(mp3buf);
                        return true;
                    }
                    case 8: {
                        data.enforceInterface("io.github.nordaria.lame.service.IRemoteLame");
                        byte[] pcm = data.createByteArray();
                        // This slot holds the value passed as pcmLenBytesHalved, in the position
                        // the other mono cases use for numSamples.
                        int pcmLenBytesHalved = data.readInt();
                        int mp3bufSize = data.readInt();
                        byte[] mp3buf = mp3bufSize >= 0 ? new byte[mp3bufSize] : null;
                        int result = encodeMonoInterleaved(pcm, pcmLenBytesHalved, mp3buf);
                        reply.writeNoException();
                        reply.writeInt(result);
                        reply.writeByteArray(mp3buf);
                        return true;
                    }
                    case 9: {
                        data.enforceInterface("io.github.nordaria.lame.service.IRemoteLame");
                        byte[] pcm = data.createByteArray();
                        int numSamples = data.readInt();
                        int mp3bufSize = data.readInt();
                        byte[] mp3buf = mp3bufSize >= 0 ? new byte[mp3bufSize] : null;
                        int result = encodeMonoFloat(pcm, numSamples, mp3buf);
                        reply.writeNoException();
                        reply.writeInt(result);
                        reply.writeByteArray(mp3buf);
                        return true;
                    }
                    // Cases 10 and 11 repeat the mono layout for the int and double variants.
                    case 10: {
                        data.enforceInterface("io.github.nordaria.lame.service.IRemoteLame");
                        byte[] pcm = data.createByteArray();
                        int numSamples = data.readInt();
                        int mp3bufSize = data.readInt();
                        byte[] mp3buf = mp3bufSize >= 0 ? new byte[mp3bufSize] : null;
                        int result = encodeMonoInt(pcm, numSamples, mp3buf);
                        reply.writeNoException();
                        reply.writeInt(result);
                        reply.writeByteArray(mp3buf);
                        return true;
                    }
                    case 11: {
                        data.enforceInterface("io.github.nordaria.lame.service.IRemoteLame");
                        byte[] pcm = data.createByteArray();
                        int numSamples = data.readInt();
                        int mp3bufSize = data.readInt();
                        byte[] mp3buf = mp3bufSize >= 0 ? new byte[mp3bufSize] : null;
                        int result = encodeMonoDouble(pcm, numSamples, mp3buf);
                        reply.writeNoException();
                        reply.writeInt(result);
                        reply.writeByteArray(mp3buf);
                        return true;
                    }
                    case 12: {
                        data.enforceInterface("io.github.nordaria.lame.service.IRemoteLame");
                        // flush sends no PCM, so the output size is the only argument.
                        int mp3bufSize = data.readInt();
                        byte[] mp3buf = mp3bufSize >= 0 ? new byte[mp3bufSize] : null;
                        int result = flush(mp3buf);
                        reply.writeNoException();
                        reply.writeInt(result);
                        reply.writeByteArray(mp3buf);
                        return true;
                    }
                    // close writes only the no-exception marker and no result value, so the client
                    // must not try to read one.
                    case 13:
                        data.enforceInterface("io.github.nordaria.lame.service.IRemoteLame");
                        close();
                        reply.writeNoException();
                        return true;
                    // Codes this switch does not handle fall through to Binder's default handling.
                    default:
                        return super.onTransact(code, data, reply, flags);
                }
            } else {
                // Replying with the descriptor lets a client confirm which interface this binder
                // implements.
                reply.writeString("io.github.nordaria.lame.service.IRemoteLame");
                return true;
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
