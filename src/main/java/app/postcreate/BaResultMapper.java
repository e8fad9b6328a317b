/*
 * Interprets the integer code in a join request's Pair result for the Ba captured from
 * BaPairMapper.
 */
package app.postcreate;

import android.util.Pair;

import com.community.app.net.bean.Ba;
import com.community.app.views.postcreate.CreatePostActivity;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public class BaResultMapper implements Function {
  public final Ba ba;

  public BaResultMapper(BaPairMapper mapper, Ba ba) {
    this.ba = ba;
  }

  @Override public Object apply(Object o) throws Exception {
    Pair<Ba, Integer> p = (Pair<Ba, Integer>) o;
    final Integer result = p.second;
    // A result of 1 re-emits the Ba and 2 fails with a BaSwitchException for it. Any other value
    // fails with a plain Throwable.
    if (result == 1) {
      return Observable.just(ba);
    } else if (result == 2) {
      return Observable.error(new CreatePostActivity.BaSwitchException(ba));
    } else {
      return Observable.error(new Throwable(""));
    }
  }
}
