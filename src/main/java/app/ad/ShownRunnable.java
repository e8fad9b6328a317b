/*
 * Delivers a shown event on the thread that runs it, reading the owner's listener at that moment
 * and doing nothing if no listener is set.
 */
package app.ad;

public class ShownRunnable implements Runnable {
    public final AbstractAdInstance owner;
    public final AdInstance ad;


    public ShownRunnable(AbstractAdInstance o, AdInstance ad) {
        this.owner = o;
        this.ad = ad;
    }

    @Override
    public void run() {
        if (this.owner.listener != null)
            this.owner.listener.onShown(this.ad);
    }
}
