/*
 * On a message whose what equals 1, interrupts the app's init thread if one is set and clears the
 * reference; other messages are ignored.
 */
package app.bootstrap;

import android.os.Handler;
import android.os.Message;

import com.community.app.XApplication;

public class TimeoutHandler extends Handler {

    public final XApplication app;

    public TimeoutHandler(XApplication app) {
        // The no-argument Handler binds to the calling thread's Looper, so it must be constructed
        // on a thread that has one.
        super();
        this.app = app;
    }

    @Override
    public void handleMessage(Message msg) {
        if (1 == msg.what && XApplication.getInitThread(app) != null) {
            XApplication.getInitThread(app).interrupt();
            XApplication.setInitThread(app, null);
        }
    }

}
