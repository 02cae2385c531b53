/*
 * Binder interface whose client proxy makes one remote call, execute, which sends two strings and
 * an optional Bundle and gets an optional Bundle back. asInterface returns the local object when
 * the binder lives in this process and otherwise wraps the binder in Proxy. Proxy marshals the
 * arguments in a fixed order that the receiving side must read back in the same order.
 */
package clean_100;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IHostWrapper extends IInterface {

    public static abstract class Stub extends Binder implements IHostWrapper {

        public static class Proxy implements IHostWrapper {
            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * Blocks until the remote side replies, since transact is called with flags 0. An
             * exception written by the remote side is rethrown by readException.
             */
            public Bundle execute(String what, String pluginName, Bundle data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                Bundle _result;
                try {
                    _data.writeInterfaceToken("com.qihoo360.appstore.export.IHostWrapper");
                    _data.writeString(what);
                    _data.writeString(pluginName);
                    // A null Bundle is sent as the int 0 alone, and a present one as 1 followed by
                    // its contents, so the reader can tell the two apart.
                    if (data != null) {
                        _data.writeInt(1);
                        data.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    remote.transact(Stub.TRANSACTION_execute, _data, _reply, 0);
                    _reply.readException();
                    // The reply uses the same flag scheme: 0 gives null, and any other value means
                    // a Bundle follows.
                    if (0 != _reply.readInt()) {
                        _result = Bundle.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    // Both parcels go back to the pool in finally, whether the call returns or
                    // throws.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }

        /**
         * A null binder gives null.
         */
        public static IHostWrapper asInterface(IBinder binder) {
            if (binder == null) return null;
            // queryLocalInterface finds an object only when one was attached under this descriptor
            // in this process; calls then go straight to it without marshalling.
            IInterface iin = binder.queryLocalInterface("com.qihoo360.appstore.export.IHostWrapper");
            if (iin != null && iin instanceof IHostWrapper) {
                return (IHostWrapper) iin;
            }
            return new Proxy(binder);
        }

        /**
         * Transaction code sent by Proxy.execute; the receiving side must dispatch on the same
         * value.
         */
        static final int TRANSACTION_execute = IBinder.FIRST_CALL_TRANSACTION;

    }
}
