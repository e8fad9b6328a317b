/*
 * Maps a prepare-post response to either the stored Ba, when its MuteStatus is null, or an error
 * stream with a MuteException built from that Ba and the status.
 */
package app.postcreate;

import com.community.app.net.bean.Ba;
import com.community.app.net.bean.MuteStatus;
import com.community.app.net.bean.MuteStatusWrapper;
import com.community.app.views.postcreate.CreatePostActivity;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public class BaMuteStatusMapper implements Function {
  public final Ba ba;

  public BaMuteStatusMapper(CreatePostActivity activity, Ba ba) {

    this.ba = ba;
  }

  @Override public Object apply(Object o) throws Exception {
    final MuteStatus muteStatus = ((MuteStatusWrapper) o).getMuteStatus();
    // Any non-null status counts as a mute here, whatever its contents.
    if (muteStatus == null) {
      return Observable.just(ba);
    } else {
      return Observable.error(new CreatePostActivity.MuteException(ba, muteStatus));
    }
  }
}
