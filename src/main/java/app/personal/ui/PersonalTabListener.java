package app.personal.ui;

import android.text.TextUtils;

import com.community.app.views.personal.PersonalInfoActivity;
import com.google.android.material.tabs.TabLayout;

/**
 * Restyles tabs as they change state; true is passed from b and false from c.
 */
public class PersonalTabListener implements TabLayout.c {
  public final PersonalInfoActivity activity;

  public PersonalTabListener(PersonalInfoActivity activity) {
    this.activity = activity;
  }

  @Override
  public void b(TabLayout.f_2 tab) {
    // Tabs whose c is empty are left unstyled.
    if (tab != null && !TextUtils.isEmpty(tab.c)) {
      PersonalInfoActivity.applyTabStyle(activity, tab, true);
    }
  }

  @Override
  public void a(TabLayout.f_2 tab) {
  }

  @Override
  public void c(TabLayout.f_2 tab) {
    if (tab != null && !TextUtils.isEmpty(tab.c)) {
      PersonalInfoActivity.applyTabStyle(activity, tab, false);
    }
  }
}
