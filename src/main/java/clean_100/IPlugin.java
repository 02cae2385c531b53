/*
 * Receiving side of a binder interface with one call, getSession: a caller sends a session name
 * and gets back the binder that SessionRegistry holds under that name.
 */
package clean_100;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IPlugin extends IInterface {

    public static abstract class Stub extends Binder implements IPlugin {

        private static final String DESCRIPTOR = "com.qihoo360.loader2.IPlugin";
        private static final int TRANSACTION_getSession = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            // attachInterface makes queryLocalInterface with this descriptor return this Stub, so
            // in-process callers skip marshalling.
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                // Answers the framework's descriptor query with the descriptor string.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_getSession:
                    // enforceInterface reads the caller's interface token and throws
                    // SecurityException on a mismatch, so a parcel for another interface is
                    // rejected before any data is read.
                    data.enforceInterface(DESCRIPTOR);
                    String sessionName = data.readString();
                    IBinder stub = SessionRegistry.getInstance().getSession(sessionName);
                    // The no-exception header must precede the binder so the caller's
                    // readException passes before it reads the binder. Whatever getSession
                    // returns, including null, is written as is.
                    reply.writeNoException();
                    reply.writeStrongBinder(stub);
                    return true;
            }
            // Any other code goes to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
