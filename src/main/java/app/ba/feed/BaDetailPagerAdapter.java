/*
 * Supplies the BA detail screen's pager with two pages, about and members. The fragments are taken
 * from the activity, and each page's title comes from a matching string resource.
 */
package app.ba.feed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.community.app.views.ba.BaDetailInfoActivity;
import com.xb.community.R;

import app.adapter.FragmentPagerAdapterBase;

public class BaDetailPagerAdapter extends FragmentPagerAdapterBase {
    public final BaDetailInfoActivity activity;

    public BaDetailPagerAdapter(BaDetailInfoActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // Fixed at two, which matches the two branches in getItem and getPageTitle.
        return 2;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Position 0 is the about page; every other position falls to the members page.
        if (position == 0) {
            return BaDetailInfoActivity.getAboutFragment(this.activity);
        }else {
            return BaDetailInfoActivity.getMembersFragment(this.activity);
        }
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Titles use the same split by position as getItem, so each page's title matches its
        // fragment.
        if (position == 0) {
            return this.activity.getString(R.string.ba_detail_pager_about);
        } else {
            return this.activity.getString(R.string.ba_detail_pager_member);
        }
    }
}
