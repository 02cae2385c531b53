package clean_100;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of the host's statistics service ("IStatWrapper"): one call, a method name, an
 * argument and a bundle, answered with a bundle.
 */
public interface IStatService extends IInterface {

    String DESCRIPTOR = "clean_100.IStatService";

    public static abstract class Stub extends Binder implements IStatService {

        public static class Proxy implements IStatService {
            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * Written as token, method, arg, then a flag of 1 followed by the bundle, or 0 when
             * there is none; the reply is a flag and the bundle in the same way.
             */
            public Bundle call(String method, String arg, Bundle extras) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                Bundle _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(method);
                    _data.writeString(arg);
                    if (extras != null) {
                        _data.writeInt(1);
                        extras.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    remote.transact(Stub.TRANSACTION_call, _data, _reply, 0);
                    _reply.readException();
                    if (0 != _reply.readInt()) {
                        _result = Bundle.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }

        /**
         * Always a Proxy, which the callers cast to.
         */
        public static IStatService asInterface(IBinder binder) {
            if (binder == null) return null;
            return new Proxy(binder);
        }

        static final int TRANSACTION_call = IBinder.FIRST_CALL_TRANSACTION;
    }
}
