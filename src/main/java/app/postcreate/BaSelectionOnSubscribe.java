/*
 * Backs createSelectionObservable. Each subscription builds a new BaSelectDialog, attaches the
 * emitter as its listener, and shows it.
 */
package app.postcreate;

import android.app.Activity;
import android.util.Pair;

import com.community.app.net.bean.Ba;
import com.community.app.net.bean.Identity;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public final class BaSelectionOnSubscribe implements ObservableOnSubscribe<Pair<Ba, Boolean>> {
  public final Activity activity;
  public final Identity identity;
  public final long jacketId;

  public BaSelectionOnSubscribe(Activity activity, Identity identity, long jacketId) {
    this.activity = activity;
    this.identity = identity;
    this.jacketId = jacketId;
  }

  @Override
  public void subscribe(ObservableEmitter<Pair<Ba, Boolean>> emitter) throws Exception {
    final BaSelectDialog selectDialog = new BaSelectDialog(activity, identity, jacketId);
    // The listener is set before show, so it is in place when the user can first click or close
    // the dialog.
    selectDialog.listener = new BaSelectionEmitterListener(this, emitter);
    selectDialog.dialog.show();
  }
}
