/*
 * Takes a Pair of an Identity and a Boolean flag and emits the identity when the activity has no
 * Ba or the flag is true. Otherwise it runs a JoinBaDialog join request for that identity and the
 * activity's Ba, and PairResultMapper maps the result.
 */
package app.postcreate;

import android.util.Pair;

import com.community.app.net.bean.Identity;
import com.community.app.views.postcreate.CreatePostActivity;

import app.post.ui.JoinBaDialog;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public class IdentityMuteChecker implements Function {
  public final CreatePostActivity activity;

  public IdentityMuteChecker(CreatePostActivity activity) {
    this.activity = activity;
  }

  @Override public Object apply(Object o) throws Exception {
    final Pair<Identity, Boolean> pair = (Pair<Identity, Boolean>) o;
    if (CreatePostActivity.getBa(activity) == null || pair.second) {
      return Observable.just(pair.first);
    } else {
      return JoinBaDialog.joinRequest(activity, pair.first, CreatePostActivity.getBa(activity))
        .flatMap(new PairResultMapper(this), false, Integer.MAX_VALUE);
    }
  }
}
