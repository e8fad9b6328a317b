/*
 * Deferred task for MyBaFragment. When run, and only if the fragment is still added, it enables
 * the fragment's RecBaListLoader and starts a load. If there is no loader, it does nothing.
 */
package app.discover.ba;

class DelayedLoadRunnable implements Runnable {

    private final MyBaFragment fragment;

    DelayedLoadRunnable(MyBaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (!fragment.isAdded()) {
            return;
        }
        if (MyBaFragment.loaderOf(fragment) != null) {
            final RecBaListLoader loader = MyBaFragment.loaderOf(fragment);
            loader.enabled = true;
            loader.load();
        }
    }
}
