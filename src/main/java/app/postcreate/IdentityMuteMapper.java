/*
 * Inner step of BaIdentityMapper: turns the prepare-post response into the captured Identity when
 * its MuteStatus is null, or into an error stream.
 */
package app.postcreate;

import com.community.app.net.bean.Identity;
import com.community.app.net.bean.MuteStatus;
import com.community.app.net.bean.MuteStatusWrapper;
import com.community.app.views.postcreate.CreatePostActivity;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public class IdentityMuteMapper implements Function {
  public final BaIdentityMapper owner;
  public final Identity identity;

  public IdentityMuteMapper(BaIdentityMapper owner, Identity identity) {

    this.owner = owner;
    this.identity = identity;
  }

  @Override public Object apply(Object o) throws Exception {
    final MuteStatus muteStatus = ((MuteStatusWrapper) o).getMuteStatus();
    if (muteStatus == null) {
      return Observable.just(identity);
    } else {
      // The exception carries the owner mapper's Ba together with the status; the identity is not
      // part of it.
      return Observable.error(new CreatePostActivity.MuteException(owner.ba, muteStatus));
    }
  }
}
