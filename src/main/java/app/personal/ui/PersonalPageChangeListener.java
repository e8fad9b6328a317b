/*
 * Tells each pager page whether it is the selected one whenever the selection changes.
 */
package app.personal.ui;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.main.DrawerStateListener;

import com.community.app.views.personal.PersonalInfoActivity;

import java.util.List;

public class PersonalPageChangeListener implements ViewPager.OnPageChangeListener {
  public final List fragments;

  public PersonalPageChangeListener(PersonalInfoActivity activity, List fragments) {
    this.fragments = fragments;
  }

  @Override
  public void onPageScrollStateChanged(int state) {
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
  }

  @Override
  public void onPageSelected(int position) {
    int i = 0;
    // Index i is taken as the pager position; with three fragments and position 1 the calls are
    // false, true, false. Fragments that are not a DrawerStateListener are skipped.
    while (i < fragments.size()) {
      Fragment fragment = (Fragment) fragments.get(i);
      if (fragment instanceof DrawerStateListener) {
        ((DrawerStateListener) fragment).setLoading(i == position);
      }
      i++;
    }
  }
}
