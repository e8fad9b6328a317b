/*
 * Delivers a click event on the thread that runs it, reading the owner's listener at that moment
 * and doing nothing if no listener is set.
 */
package app.ad;

public class ClickedRunnable implements Runnable {
    public final AbstractAdInstance owner;
    public final AdInstance ad;


    public ClickedRunnable(AbstractAdInstance o, AdInstance ad) {
        this.owner = o;
        this.ad = ad;
    }

    @Override
    public void run() {
        if (this.owner.listener != null)
            this.owner.listener.onClicked(this.ad);
    }
}
