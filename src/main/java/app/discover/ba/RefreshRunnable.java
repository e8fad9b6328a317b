package app.discover.ba;

/**
 * The delayed first load of my-ba; dropped when the fragment has gone in the meantime.
 */
public class RefreshRunnable implements Runnable {

    public final MyBaHomeFragment fragment;

    public RefreshRunnable(MyBaHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.isAdded() && fragment.getView() != null) {
            fragment.requestMyBaList();
        }
    }
}
