/*
 * RxJava function that takes an Identity, fetches prepare-post data for its jacket id and the
 * captured Ba's id, then lets IdentityMuteMapper emit the identity or fail with a MuteException;
 * flatMap runs without delayed errors and with unbounded concurrency.
 */
package app.postcreate;

import com.community.app.net.bean.Ba;
import com.community.app.net.bean.Identity;
import com.community.app.views.postcreate.CreatePostActivity;

import app.bootstrap.AppUtils;

import io.reactivex.functions.Function;

public class BaIdentityMapper implements Function {
  public final Ba ba;

  public BaIdentityMapper(CreatePostActivity activity, Ba ba) {

    this.ba = ba;
  }

  @Override public Object apply(Object o) throws Exception {
    final Identity identity = (Identity) o;
    return AppUtils.getPreparePostData(identity.getJacketId(), ba.getBaId(), false)
      .flatMap(new IdentityMuteMapper(this, identity), false, Integer.MAX_VALUE);
  }
}
