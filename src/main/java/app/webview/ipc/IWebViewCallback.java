/*
 * Defines the calls the webview process makes back into a client process, together with their
 * Binder plumbing. A client implements Stub and hands its binder across; the receiving side turns
 * it into an IWebViewCallback with asInterface and calls it. Proxy packs each call into a Parcel
 * that Stub.onTransact unpacks in the same order. Calls are synchronous: the proxy waits for the
 * reply and rethrows any exception the remote side reported.
 */
package app.webview.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface through which the webview process calls back into a client process. Transaction
 * code 1 is onReceiveFlag and code 2 is onMessage (a local event as JSON).
 */
public interface IWebViewCallback extends IInterface {

    /**
     * Written as the interface token by the proxy and checked by enforceInterface, so both sides
     * must use the same string.
     */
    String DESCRIPTOR = "app.webview.ipc.IWebViewCallback";

    void onReceiveFlag(boolean writeCookie) throws RemoteException;

    void onMessage(String msg) throws RemoteException;

    abstract class Stub extends Binder implements IWebViewCallback {

        public Stub() {
            // attachInterface lets queryLocalInterface find this object, so callers in the same
            // process skip parceling entirely.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Within the same process the stub itself is returned; across processes a proxy wraps the
         * binder.
         */
        public static IWebViewCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IWebViewCallback) {
                return (IWebViewCallback) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case 1:
                    data.enforceInterface(DESCRIPTOR);
                    // The boolean travels as an int: any nonzero value is true, matching the 1 or
                    // 0 the proxy writes.
                    onReceiveFlag(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface(DESCRIPTOR);
                    onMessage(data.readString());
                    reply.writeNoException();
                    return true;
                default:
                    // Unknown codes go to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static class Proxy implements IWebViewCallback {
            public final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onReceiveFlag(boolean writeCookie) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(writeCookie ? 1 : 0);
                    // Flags 0 make the call block until the remote onTransact returns.
                    remote.transact(1, data, reply, 0);
                    // Rethrows an exception the stub side recorded; after writeNoException it
                    // returns normally.
                    reply.readException();
                } finally {
                    // Both parcels go back to the pool whether or not the transaction throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onMessage(String msg) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(msg);
                    remote.transact(2, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
