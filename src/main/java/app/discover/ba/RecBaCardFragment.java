/*
 * Abstract base for list fragments of RecBaCardV2 arrays driven by a RecBaCardLoader presenter.
 */
package app.discover.ba;

import com.community.app.net.bean.RecBaCardV2;

import app.mvp.MvpListFragment;
import app.mvp.ListCallback;

public abstract class RecBaCardFragment extends MvpListFragment<RecBaCardV2[], ListCallback<RecBaCardV2[]>, RecBaCardLoader> {

  /**
   * Static, so one value is shared by every instance.
   */
  public static boolean hasShownPrompt;

}
