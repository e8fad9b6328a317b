package app.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Base of the app's fragment pagers: a FragmentPagerAdapter that also tells the tag under which it
 * keeps the fragment of a page, so a screen can find the fragment already created.
 */
public abstract class FragmentPagerAdapterBase extends FragmentPagerAdapter {

    public FragmentPagerAdapterBase(FragmentManager fm) {
        super(fm);
    }

    /**
     * The tag FragmentPagerAdapter gives the fragment of item id (by default its position) in the
     * pager view viewId.
     */
    public String getItemTag(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }

    /**
     * The fragment of the page the pager shows now; null until the pager picked one.
     */
    public Fragment currentFragment;

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        currentFragment = (Fragment) object;
    }
}
