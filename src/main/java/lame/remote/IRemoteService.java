/*
 * Declares the Binder interface that hands out encoders. Its Stub decodes transaction 1 by reading
 * the caller's token binder, calling createLame with it, and replying with the new encoder's
 * binder. The interface-descriptor query gets the descriptor string back; any other code goes to
 * Binder's default handling.
 */
package lame.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IRemoteService extends IInterface {
    RemoteLame createLame(IBinder token);

    public static abstract class Stub extends Binder implements IRemoteService {
        public Stub() {
            // Registering the descriptor lets a caller in the same process get this object back
            // from queryLocalInterface instead of a proxy.
            attachInterface(this, "io.github.nordaria.lame.service.IRemoteService");
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != Binder.INTERFACE_TRANSACTION) {
                switch (code) {
                    case 1: {
                        // This rejects a parcel that was not written for this descriptor before
                        // any argument is read.
                        data.enforceInterface("io.github.nordaria.lame.service.IRemoteService");
                        RemoteLame result = createLame(data.readStrongBinder());
                        reply.writeNoException();
                        // A null result is written as a null binder, which the caller reads back
                        // as no encoder.
                        reply.writeStrongBinder(result != null ? result.asBinder() : null);
                        return true;
                    }
                    default:
                        return super.onTransact(code, data, reply, flags);
                }
            } else {
                reply.writeString("io.github.nordaria.lame.service.IRemoteService");
                return true;
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
