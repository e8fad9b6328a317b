/*
 * Holds a FragmentActivity only through a WeakReference, so readers must expect get to return
 * null; release does nothing.
 */
package app.analytics2;

import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;

public class WeakActivityHolder {
  public WeakReference<FragmentActivity> activityRef;

  public WeakActivityHolder(FragmentActivity activity) {
    this.activityRef = new WeakReference<FragmentActivity>(activity);
  }

  public void release() {
  }
}
