/*
 * Maps the result of the join request started by IdentityMuteChecker. A code of 1 emits the
 * Identity from the Pair, and 2 fails with a BaSwitchException built from the activity's current
 * Ba. Any other value fails with a plain Throwable.
 */
package app.postcreate;

import android.util.Pair;

import com.community.app.net.bean.Identity;
import com.community.app.views.postcreate.CreatePostActivity;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public class PairResultMapper implements Function {
  public final IdentityMuteChecker checker;

  public PairResultMapper(IdentityMuteChecker checker) {
    this.checker = checker;
  }

  @Override public Object apply(Object o) throws Exception {
    Pair<Identity, Integer> r = (Pair<Identity, Integer>) o;
    final Integer result = r.second;
    if (result == 1) {
      return Observable.just(r.first);
    } else if (result == 2) {
      return Observable.error(
        new CreatePostActivity.BaSwitchException(CreatePostActivity.getBa(checker.activity)));
    } else {
      return Observable.error(new Throwable(""));
    }
  }
}
