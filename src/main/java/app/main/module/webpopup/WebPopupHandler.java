package app.main.module.webpopup;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Main-thread timer of a web popup: message MSG_TIMEOUT (0), sent for the popup's display
 * duration, releases it; MSG_SHOW / MSG_HIDE show or hide its window.
 */
public class WebPopupHandler extends Handler {

    public static final int MSG_TIMEOUT = 0;
    public static final int MSG_SHOW = 1;
    public static final int MSG_HIDE = 2;

    public final PopupEventListener listener;

    public WebPopupHandler(PopupEventListener listener) {
        super(Looper.getMainLooper());
        this.listener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_TIMEOUT:
                listener.release();
                break;
            case MSG_SHOW:
                listener.show();
                break;
            case MSG_HIDE:
                listener.hide();
                break;
            default:
                break;
        }
    }

    /** The popup the handler drives. */
    public interface PopupEventListener {
        void hide();

        void show();

        void release();
    }
}
