/*
 * Plays the client side of the encoder service over Binder. bind gives the service binder;
 * createLame sends a client token in transaction 1 and keeps the encoder binder from the reply.
 * The instance methods write Parcels in the order the encoder reads them, with codes 1 for init, 2
 * to 11 for encode, 12 for flush and 13 for close. Each encode and flush reply holds a result
 * count and a byte array, and keep appends the first result bytes of that array to mp3, so the
 * stream grows over a session.
 */
package io.github.nordaria.lame.service;

import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.io.ByteArrayOutputStream;

import org.robolectric.Robolectric;

/**
 * T2S's part, for the encoder's start and tests: binds LameService, creates an encoder through
 * IRemoteService and makes RemoteLame's Binder calls with Parcels. The MP3 bytes that the calls
 * answer are gathered in mp3.
 */
final class T2sClient {
    static final String SERVICE = "io.github.nordaria.lame.service.IRemoteService";
    static final String LAME = "io.github.nordaria.lame.service.IRemoteLame";

    final IBinder lame;
    final ByteArrayOutputStream mp3 = new ByteArrayOutputStream();

    private T2sClient(IBinder lame) {
        this.lame = lame;
    }

    static IBinder bind() {
        // Robolectric creates the service, and onBind answers its binder for an intent naming it.
        return Robolectric.setupService(LameService.class).onBind(
                new Intent().setClassName("eltatro.t2s.plugin.encoder.mp3", LameService.class.getName()));
    }

    static T2sClient createLame(IBinder service, IBinder token) throws RemoteException {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(SERVICE);
        data.writeStrongBinder(token);
        return new T2sClient(call(service, 1, data).readStrongBinder());
    }

    private static Parcel call(IBinder binder, int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        binder.transact(code, data, reply, 0);
        // Rethrows any exception the remote side wrote into the reply, before its data is read.
        reply.readException();
        return reply;
    }

    private static Parcel data() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(LAME);
        return data;
    }

    boolean init(int mode, int sampleRate, int channels, int bitRate, int quality) throws RemoteException {
        Parcel data = data();
        for (int value : new int[] {mode, sampleRate, channels, bitRate, quality}) {
            data.writeInt(value);
        }
        // Any nonzero int counts as accepted.
        return call(lame, 1, data).readInt() != 0;
    }

    /**
     * Codes 2 to 6 send a left and a right array, codes 7 to 11 one array.
     */
    int encode(int code, byte[] left, byte[] right, int samples, int mp3Size) throws RemoteException {
        Parcel data = data();
        data.writeByteArray(left);
        // The right array goes only with the two-buffer codes.
        if (code <= 6) {
            data.writeByteArray(right);
        }
        data.writeInt(samples);
        data.writeInt(mp3Size);
        return keep(call(lame, code, data));
    }

    int flush(int mp3Size) throws RemoteException {
        Parcel data = data();
        data.writeInt(mp3Size);
        return keep(call(lame, 12, data));
    }

    void close() throws RemoteException {
        call(lame, 13, data());
    }

    private int keep(Parcel reply) {
        int result = reply.readInt();
        byte[] out = reply.createByteArray();
        // A zero or negative result writes nothing, so failed calls leave mp3 unchanged.
        if (result > 0) {
            mp3.write(out, 0, result);
        }
        return result;
    }
}
