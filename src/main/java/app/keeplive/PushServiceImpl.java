/*
 * Serves IPushService calls: getPid returns the id of the process this object lives in, and ping
 * does nothing. The PushService passed to the constructor is not stored.
 */
package app.keeplive;

import android.os.RemoteException;

import com.xb.topnews.live.PushService;

public class PushServiceImpl extends IPushService.PushServiceStub {


    public PushServiceImpl(PushService pushService) {

    }

    @Override
    public int getPid() throws RemoteException {
        return android.os.Process.myPid();
    }

    public void ping() throws RemoteException {
    }
}
