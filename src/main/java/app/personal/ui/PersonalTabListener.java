/*
 * Restyles the personal screen's tabs through PersonalInfoActivity.applyTabStyle as they are
 * selected and unselected.
 */
package app.personal.ui;

import android.text.TextUtils;

import com.community.app.views.personal.PersonalInfoActivity;
import com.google.android.material.tabs.TabLayout;

public class PersonalTabListener implements TabLayout.OnTabSelectedListener {
  public final PersonalInfoActivity activity;

  public PersonalTabListener(PersonalInfoActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onTabSelected(TabLayout.Tab tab) {
    // Null tabs and tabs with no text are left alone; true gives the selected style and false,
    // below, the unselected one.
    if (tab != null && !TextUtils.isEmpty(tab.getText())) {
      PersonalInfoActivity.applyTabStyle(activity, tab, true);
    }
  }

  @Override
  public void onTabReselected(TabLayout.Tab tab) {
  }

  @Override
  public void onTabUnselected(TabLayout.Tab tab) {
    if (tab != null && !TextUtils.isEmpty(tab.getText())) {
      PersonalInfoActivity.applyTabStyle(activity, tab, false);
    }
  }
}
