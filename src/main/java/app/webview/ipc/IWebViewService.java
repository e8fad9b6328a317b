/*
 * Binder contract between a client process and the webview process's service, with a Stub that
 * dispatches incoming transactions and a Proxy that makes them. Each method has its own
 * transaction code. The proxy writes the interface token and the arguments in a fixed order, and
 * the stub reads them back in that same order before calling the implementation, then writes any
 * result after writeNoException. registerCallback carries an IWebViewCallback binder so the
 * service can later call the client. Every proxy call blocks until the service returns.
 */
package app.webview.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of the webview process's service: cookies (queryUrl reads the cookie of a url,
 * isAllowed stores Set-Cookie values for a domain), popup events (loadUrl, a local event as JSON),
 * reloading the remote config (clearSessions), and the callback of a client process.
 */
public interface IWebViewService extends IInterface {

    String DESCRIPTOR = "app.webview.ipc.IWebViewService";

    /**
     * Both sides must agree on these numbers; 1 is the first code Binder leaves to user
     * transactions.
     */
    int TRANSACTION_REGISTER_CALLBACK = 1;
    int TRANSACTION_CLOSE = 2;
    int TRANSACTION_LOAD_URL = 3;
    int TRANSACTION_QUERY_URL = 4;
    int TRANSACTION_IS_ALLOWED = 5;
    int TRANSACTION_CLEAR_SESSIONS = 6;

    void registerCallback(IWebViewCallback callback) throws RemoteException;

    void close() throws RemoteException;

    void loadUrl(String url) throws RemoteException;

    String queryUrl(String url) throws RemoteException;

    boolean isAllowed(String domain, String[] cookies) throws RemoteException;

    void clearSessions() throws RemoteException;

    abstract class Stub extends Binder implements IWebViewService {

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IWebViewService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IWebViewService) {
                return (IWebViewService) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // The interface query is answered before the switch and without a token check.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            switch (code) {
                case TRANSACTION_REGISTER_CALLBACK:
                    data.enforceInterface(DESCRIPTOR);
                    // readStrongBinder gives the client's binder, or null if it sent none, and
                    // asInterface wraps it in a callback proxy or passes the null on.
                    registerCallback(IWebViewCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_CLOSE:
                    data.enforceInterface(DESCRIPTOR);
                    close();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_LOAD_URL:
                    data.enforceInterface(DESCRIPTOR);
                    loadUrl(data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_QUERY_URL: {
                    data.enforceInterface(DESCRIPTOR);
                    String result = queryUrl(data.readString());
                    reply.writeNoException();
                    // The result follows the exception header, the order in which Proxy.queryUrl
                    // reads it back: readException, then readString.
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_IS_ALLOWED: {
                    data.enforceInterface(DESCRIPTOR);
                    String domain = data.readString();
                    // The domain comes before the array, as the proxy writes them; a null array
                    // written by the proxy comes back as null.
                    String[] cookies = data.createStringArray();
                    boolean result = isAllowed(domain, cookies);
                    reply.writeNoException();
                    // Encoded as 1 or 0; the proxy treats any nonzero value as true.
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_CLEAR_SESSIONS:
                    data.enforceInterface(DESCRIPTOR);
                    clearSessions();
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static class Proxy implements IWebViewService {
            public final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * data is always recycled; on success the reply goes to the caller, who must recycle
             * it, and on failure it is recycled here before the exception is rethrown.
             */
            public Parcel call(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    // Flags 0 make this a blocking call that waits for the service's reply.
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                    return reply;
                } catch (RemoteException | RuntimeException e) {
                    reply.recycle();
                    throw e;
                } finally {
                    data.recycle();
                }
            }

            /**
             * Every request starts with the token that the stub's enforceInterface checks.
             */
            public Parcel request() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            @Override
            public void registerCallback(IWebViewCallback callback) throws RemoteException {
                Parcel data = request();
                // A null callback travels as a null binder.
                data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                // A void call's reply holds only the exception header, so it is recycled at once.
                call(TRANSACTION_REGISTER_CALLBACK, data).recycle();
            }

            @Override
            public void close() throws RemoteException {
                call(TRANSACTION_CLOSE, request()).recycle();
            }

            @Override
            public void loadUrl(String url) throws RemoteException {
                Parcel data = request();
                data.writeString(url);
                call(TRANSACTION_LOAD_URL, data).recycle();
            }

            @Override
            public String queryUrl(String url) throws RemoteException {
                Parcel data = request();
                data.writeString(url);
                Parcel reply = call(TRANSACTION_QUERY_URL, data);
                try {
                    // The reply is recycled in the finally block, after its value has been read.
                    return reply.readString();
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public boolean isAllowed(String domain, String[] cookies) throws RemoteException {
                Parcel data = request();
                data.writeString(domain);
                data.writeStringArray(cookies);
                Parcel reply = call(TRANSACTION_IS_ALLOWED, data);
                try {
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public void clearSessions() throws RemoteException {
                call(TRANSACTION_CLEAR_SESSIONS, request()).recycle();
            }
        }
    }
}
