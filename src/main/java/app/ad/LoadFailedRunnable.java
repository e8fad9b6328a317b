/*
 * Carries a load-failure code and message to the owner's listener when run. It reads the listener
 * only at that moment and drops the event if none is set, so the code and message are lost in that
 * case.
 */
package app.ad;

public class LoadFailedRunnable implements Runnable {
    public final AbstractAdInstance owner;
    public final AdInstance ad;
    public final int code;
    public final String msg;

    public LoadFailedRunnable(AbstractAdInstance owner, AdInstance ad, int code, String msg) {
        this.owner = owner;
        this.ad = ad;
        this.code = code;
        this.msg = msg;
    }

    @Override
    public void run() {
        if (this.owner.listener != null)
            this.owner.listener.onLoadFailed(this.ad, this.code, this.msg);
    }
}
