/*
 * Handles the join request result for BaIdentityPairMapper. A code of 1 emits the captured
 * Identity, 2 fails with a BaSwitchException for the owner's Ba, and any other code fails with a
 * plain Throwable.
 */
package app.postcreate;

import android.util.Pair;

import com.community.app.net.bean.Identity;
import com.community.app.views.postcreate.CreatePostActivity;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public class IdentityResultMapper implements Function {
  public final BaIdentityPairMapper owner;
  public final Identity identity;

  public IdentityResultMapper(BaIdentityPairMapper owner, Identity identity) {

    this.owner = owner;
    this.identity = identity;
  }

  @Override public Object apply(Object o) throws Exception {
    Pair<Identity, Integer> r = (Pair<Identity, Integer>) o;
    final Integer result = r.second;
    // The code is unboxed for comparison, so the Pair must carry a non-null Integer.
    if (result == 1) {
      return Observable.just(identity);
    } else if (result == 2) {
      return Observable.error(new CreatePostActivity.BaSwitchException(owner.ba));
    } else {
      return Observable.error(new Throwable(""));
    }
  }
}
