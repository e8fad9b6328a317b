/*
 * Takes a Ba and requests prepare-post data for it with the jacket id of the activity's current
 * identity; BaMuteMapper then emits the Ba or a MuteException.
 */
package app.postcreate;

import com.community.app.net.bean.Ba;
import com.community.app.views.postcreate.CreatePostActivity;

import app.bootstrap.AppUtils;

import io.reactivex.functions.Function;

public class BaJacketMapper implements Function {
  public final CreatePostActivity activity;

  public BaJacketMapper(CreatePostActivity activity) {

    this.activity = activity;
  }

  @Override public Object apply(Object o) throws Exception {
    final Ba ba = (Ba) o;
    // The activity must already hold an identity here, because its jacket id is read directly.
    return AppUtils.getPreparePostData(CreatePostActivity.getIdentity(activity).getJacketId(), ba.getBaId(), false)
      .flatMap(new BaMuteMapper(this, ba), false, Integer.MAX_VALUE);
  }
}
