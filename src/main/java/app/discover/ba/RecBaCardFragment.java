package app.discover.ba;

import com.community.app.net.bean.RecBaCard;

import app.mvp.MvpListFragment;
import app.mvp.ListCallback;

public class RecBaCardFragment extends MvpListFragment<RecBaCard[], ListCallback<RecBaCard[]>, Object> {

  /**
   * Static, so one flag is shared by all instances for the life of the process.
   */
  public static boolean hasShownPrompt;

}
