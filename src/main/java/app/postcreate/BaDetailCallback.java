/*
 * Takes a BaDetail from a network request and passes its info to CreatePostActivity, then calls
 * onBaInfoLoaded; errors are ignored.
 */
package app.postcreate;

import com.community.app.net.bean.BaDetail;
import com.community.app.views.postcreate.CreatePostActivity;

import app.net.http.RequestCallback;

public class BaDetailCallback implements RequestCallback {
  public final CreatePostActivity target;

  public BaDetailCallback(CreatePostActivity target) {
    this.target = target;
  }

  @Override public void onSuccess(Object data) {
    BaDetail baDetail = (BaDetail) data;
    // The loaded check stops a later response from replacing a Ba the activity already reports as
    // loaded, and a response without info changes nothing.
    if (!CreatePostActivity.isBaLoaded(target)) {
      if (baDetail.getBaInfo() != null) {
        CreatePostActivity.setBa(target, baDetail.getBaInfo());
        CreatePostActivity.onBaInfoLoaded(target);
      }
    }
  }

  @Override public void onError(int errCode, String errMsg) {

  }
}
