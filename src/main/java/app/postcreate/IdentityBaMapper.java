/*
 * Takes an Identity. If the activity has no Ba, it emits the identity unchanged. Otherwise it
 * fetches prepare-post data for the identity's jacket id and the captured baId, and
 * MuteStatusMapper decides between the identity and a MuteException.
 */
package app.postcreate;

import com.community.app.net.bean.Identity;
import com.community.app.views.postcreate.CreatePostActivity;

import app.bootstrap.AppUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public class IdentityBaMapper implements Function {
  public final CreatePostActivity activity;
  public final long baId;

  public IdentityBaMapper(CreatePostActivity activity, long baId) {

    this.activity = activity;
    this.baId = baId;
  }

  @Override public Object apply(Object o) throws Exception {
    final Identity identity = (Identity) o;
    // The null check reads the activity's current Ba, while the request uses the baId given at
    // construction.
    if (CreatePostActivity.getBa(activity) == null) {
      return Observable.just(identity);
    } else {
      return AppUtils.getPreparePostData(identity.getJacketId(), baId, false)
        .flatMap(new MuteStatusMapper(this, identity), false, Integer.MAX_VALUE);
    }
  }
}
