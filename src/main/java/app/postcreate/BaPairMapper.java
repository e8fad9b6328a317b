/*
 * Takes a Pair of a Ba and a Boolean flag and passes the Ba through when the flag is true.
 * Otherwise it sends a JoinBaDialog join request for the activity's current identity and that Ba.
 */
package app.postcreate;

import android.util.Pair;

import com.community.app.net.bean.Ba;
import com.community.app.views.postcreate.CreatePostActivity;

import app.post.ui.JoinBaDialog;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public class BaPairMapper implements Function {
  public final CreatePostActivity activity;

  public BaPairMapper(CreatePostActivity activity) {

    this.activity = activity;
  }

  @Override public Object apply(Object o) throws Exception {
    Pair<Ba, Boolean> pair = (Pair<Ba, Boolean>) o;
    final Ba ba = pair.first;
    if (pair.second) {
      return Observable.just(ba);
    } else {
      // BaResultMapper turns the join request's result code into the Ba or an error.
      return JoinBaDialog.joinRequest(activity, CreatePostActivity.getIdentity(activity), ba)
        .flatMap(new BaResultMapper(this, ba), false, Integer.MAX_VALUE);
    }
  }
}
