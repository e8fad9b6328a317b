/*
 * Takes a Pair of an Identity and a Boolean flag. When the flag is true, the identity is emitted
 * at once. Otherwise a JoinBaDialog join request runs for that identity and this Ba, and
 * IdentityResultMapper turns its result code into either the identity or an error.
 */
package app.postcreate;

import android.util.Pair;

import com.community.app.net.bean.Ba;
import com.community.app.net.bean.Identity;
import com.community.app.views.postcreate.CreatePostActivity;

import app.post.ui.JoinBaDialog;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public class BaIdentityPairMapper implements Function {
  public final CreatePostActivity activity;
  public final Ba ba;

  public BaIdentityPairMapper(CreatePostActivity activity, Ba ba) {
    this.activity = activity;
    this.ba = ba;
  }

  @Override public Object apply(Object o) throws Exception {
    Pair<Identity, Boolean> pair = (Pair<Identity, Boolean>) o;
    final Identity identity = pair.first;
    if (pair.second) {
      return Observable.just(identity);
    } else {
      return JoinBaDialog.joinRequest(activity, identity, ba).flatMap(new IdentityResultMapper(this, identity), false,
        Integer.MAX_VALUE);
    }
  }
}
