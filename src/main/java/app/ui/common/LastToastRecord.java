package app.ui.common;

import android.widget.Toast;

import java.lang.ref.WeakReference;

/** The one record of the last toast {@link ToastHelper#show()} showed, so the next show cancels it. */
public class LastToastRecord {

    public static LastToastRecord instance;

    /** Weak, so a finished toast can be collected. */
    public WeakReference<Toast> lastToast;
    public long lastShowTime;
}
