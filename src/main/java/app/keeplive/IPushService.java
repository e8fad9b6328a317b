/*
 * Binder interface with one remote call, getPid, exchanged under a fixed interface descriptor
 * string. Callers turn an IBinder into an IPushService with asInterface, which returns an object
 * in the same process as it is and otherwise wraps the binder in a proxy that marshals each call
 * into a Parcel transaction. On the serving side onTransact decodes code 1 as getPid and code 2 as
 * ping by casting itself to PushServiceImpl, so any stub that receives those codes must be a
 * PushServiceImpl.
 */
package app.keeplive;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IPushService extends IInterface {

    public abstract static class PushServiceStub extends Binder implements IPushService {
        /**
         * Client side of the interface; defaultImpl is the fallback used when the remote side does
         * not handle a call.
         */
        private static class PushServiceProxy implements IPushService {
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
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.xb.topnews.live.IPushService");
                    // transact returns false when the remote side did not handle code 1; the reply
                    // is read when it did, or when there is no defaultImpl, otherwise the call
                    // goes to defaultImpl.
                    if (remote.transact(1, data, reply, 0)
                            || PushServiceStub.getDefaultImpl() == null) {
                        // Rethrows an exception written by the server before the int result is
                        // read.
                        reply.readException();
                        return reply.readInt();
                    }
                    return PushServiceStub.getDefaultImpl().getPid();
                } finally {
                    // Both parcels come from Parcel.obtain's pool and are recycled on every path,
                    // including a thrown exception.
                    reply.recycle();
                    data.recycle();
                }
            }

        }

        public PushServiceStub() {
            // Registers this object under the descriptor so queryLocalInterface finds it when the
            // caller is in the same process.
            attachInterface(this, "com.xb.topnews.live.IPushService");
        }

        public static IPushService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.xb.topnews.live.IPushService");
            // A local object that implements IPushService is called directly with no transaction;
            // anything else gets a new proxy.
            return (queryLocalInterface == null || !(queryLocalInterface instanceof IPushService)) ? new PushServiceProxy(iBinder) : (IPushService) queryLocalInterface;
        }

        public static IPushService getDefaultImpl() {
            return PushServiceProxy.defaultImpl;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            // The standard interface transaction is answered with the descriptor string.
            if (code != 1) {
                if (code == 2) {
                    // Checks the token the proxy wrote before running the call.
                    data.enforceInterface("com.xb.topnews.live.IPushService");
                    ((PushServiceImpl) this).ping();
                    reply.writeNoException();
                    return true;
                } else if (code != IBinder.INTERFACE_TRANSACTION) {
                    // Codes other than 1, 2 and the interface query fall through to Binder's
                    // default handling.
                    return super.onTransact(code, data, reply, flags);
                } else {
                    reply.writeString("com.xb.topnews.live.IPushService");
                    return true;
                }
            } else {
                data.enforceInterface("com.xb.topnews.live.IPushService");
                // The reply is written in the order the proxy reads it: the exception header
                // first, then the int.
                int pid = ((PushServiceImpl) this).getPid();
                reply.writeNoException();
                reply.writeInt(pid);
                return true;
            }
        }

        public IBinder asBinder() {
            return this;
        }
    }

    int getPid() throws RemoteException;
}
