/*
 * Delivers a loaded event on the thread that runs it, reading the owner's listener at that moment
 * and doing nothing if no listener is set.
 */
package app.ad;

public class LoadedRunnable implements Runnable {

    public final AbstractAdInstance owner;
    public final AdInstance ad;

    public LoadedRunnable(AbstractAdInstance owner, AdInstance ad) {
        this.owner = owner;
        this.ad = ad;
    }

    @Override
    public void run() {
        if (this.owner.listener != null)
            this.owner.listener.onLoaded(this.ad);
    }
}
