/*
 * Tracks whether a fragment is both resumed and shown to the user, and calls onVisibilityChanged
 * only when that combined state flips. It delays onViewInit until the view exists and the fragment
 * first becomes visible. Subclasses set created and savedState when their view is made.
 */
package app.ba.feed;

import android.os.Bundle;
import android.view.View;

import app.main.DrawerStateListener;
import app.ui.BaseFragment;

public abstract class BaseLazyFragment extends BaseFragment implements DrawerStateListener {
    /**
     * onPause, onResume and setLoading keep this true only while resumed and userVisible both
     * hold, and each flip is reported once.
     */
    public boolean loaded = false;
    public boolean resumed;
    public boolean userVisible;
    public boolean created;
    public Bundle savedState;
    public boolean viewInitialized = false;

    public void onViewInit(View view, Bundle savedInstanceState){
        viewInitialized = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        if (userVisible && loaded) {
            loaded = false;
            onVisibilityChanged(loaded);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        if (userVisible && !loaded) {
            loaded = true;
            onVisibilityChanged(loaded);
        }
    }

    @Override
    public void setLoading(final boolean load) {
        userVisible = load;

        // The first call with the fragment visible and its view created runs onViewInit.
        // onViewInit sets viewInitialized, so an override must call super or it runs again.
        if(created && userVisible && !viewInitialized){
            View v = getView();
            onViewInit(v, savedState);
        }

        // For example, setLoading(true) on a resumed fragment reports true, and a later
        // setLoading(false) or onPause reports false once.
        if (loaded && (!resumed || !userVisible)) {
            loaded = false;
            onVisibilityChanged(loaded);
        } else if (!loaded && resumed && userVisible) {
            loaded = true;
            onVisibilityChanged(loaded);
        }
    }

    public abstract void onVisibilityChanged(boolean load);
}
