/*
 * On every subscription, builds a new SelectJacketDialog from the stored arguments, points its
 * listener at a ResultEmitter that wraps that subscription's emitter, and shows it. Because this
 * creates views, it must run on the main thread, which selectJacketFor arranges with subscribeOn.
 */
package app.post.ui;

import android.app.Activity;
import android.util.Pair;

import com.community.app.net.bean.Identity;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;

public final class SelectJacketOnSubscribe implements ObservableOnSubscribe<Pair<Identity, Boolean>> {

    public final Activity activity;
    public final List<Pair<Identity, Boolean>> jackets;
    public final List<String> names;
    public final Identity identity;

    public SelectJacketOnSubscribe(Activity activity, List<Pair<Identity, Boolean>> jackets, List<String> names, Identity identity) {
        this.activity = activity;
        this.jackets = jackets;
        this.names = names;
        this.identity = identity;
    }

    @Override
    public void subscribe( ObservableEmitter<Pair<Identity, Boolean>> emitter) throws Exception {
        SelectJacketDialog jacketDialog = new SelectJacketDialog(activity, jackets, names, identity);
        // The listener is attached before show(), so no pick can happen without a target.
        jacketDialog.listener = new ResultEmitter(this, emitter);
        jacketDialog.dialog.show();
    }
}
