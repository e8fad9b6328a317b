package app.keeplive;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface for the push service. Transaction code 1 is getPid and code 2 is ping.
 */
public interface IPushService extends IInterface {

    public abstract static class PushServiceStub extends Binder implements IPushService {
        private static class PushServiceProxy implements IPushService {
            /**
             * Fallback used by the proxy when the remote side reports that it did not handle the
             * call.
             */
            public static IPushService defaultImpl;
            public IBinder remote;

            public PushServiceProxy(IBinder iBinder) {
                remote = iBinder;
            }

            public IBinder asBinder() {
                return remote;
            }

            @Override
            public int getPid() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.xb.topnews.live.IPushService");
                    // If transact returns false and a default implementation is set, the call goes
                    // to that implementation. Otherwise the reply is read, and readException
                    // rethrows any exception the remote side wrote.
                    if (remote.transact(1, obtain, obtain2, 0)
                            || PushServiceStub.getDefaultImpl() == null) {
                        obtain2.readException();
                        return obtain2.readInt();
                    }
                    return PushServiceStub.getDefaultImpl().getPid();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

        }

        public PushServiceStub() {
            attachInterface(this, "com.xb.topnews.live.IPushService");
        }

        public static IPushService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            // Within the same process the stub itself is returned and no parcels are used. Across
            // processes a proxy wraps the binder.
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.xb.topnews.live.IPushService");
            return (queryLocalInterface == null || !(queryLocalInterface instanceof IPushService)) ? new PushServiceProxy(iBinder) : (IPushService) queryLocalInterface;
        }

        public static IPushService getDefaultImpl() {
            return PushServiceProxy.defaultImpl;
        }

        @Override
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2)
                throws RemoteException {
            // Code 1598968902 is the standard interface transaction, and it is answered with the
            // descriptor string.
            if (i != 1) {
                if (i == 2) {
                    // enforceInterface rejects a parcel whose token differs from the descriptor
                    // that the proxy writes.
                    parcel.enforceInterface("com.xb.topnews.live.IPushService");
                    ((PushServiceImpl) this).ping();
                    parcel2.writeNoException();
                    return true;
                } else if (i != 1598968902) {
                    return super.onTransact(i, parcel, parcel2, i2);
                } else {
                    parcel2.writeString("com.xb.topnews.live.IPushService");
                    return true;
                }
            } else {
                parcel.enforceInterface("com.xb.topnews.live.IPushService");
                int pid = ((PushServiceImpl) this).getPid();
                parcel2.writeNoException();
                parcel2.writeInt(pid);
                return true;
            }
        }

        public IBinder asBinder() {
            return this;
        }
    }

    int getPid() throws RemoteException;
}
