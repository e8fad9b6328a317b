/*
 * Feeds the personal screen's pager with fragments and tab titles from two parallel collections,
 * both indexed by position.
 */
package app.personal.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.community.app.views.personal.PersonalInfoActivity;

import java.util.List;

public class PersonalPagerAdapter extends FragmentPagerAdapter {
  public final List fragments;
  public final String[] titles;

  public PersonalPagerAdapter(PersonalInfoActivity activity, FragmentManager fm, List fragments,
      String[] titles) {
    super(fm);
    this.fragments = fragments;
    this.titles = titles;
  }

  @Override
  public int getCount() {
    return fragments.size();
  }

  @Override
  public Fragment getItem(int position) {
    return (Fragment) fragments.get(position);
  }

  @Override
  public CharSequence getPageTitle(int position) {
    // titles needs at least as many entries as fragments, or asking for a later page's title
    // throws ArrayIndexOutOfBoundsException.
    return titles[position];
  }
}
