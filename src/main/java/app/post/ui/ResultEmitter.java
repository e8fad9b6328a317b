/*
 * Delivers the jacket a SelectJacketDialog chose to the Observable subscriber as a single onNext
 * followed by onComplete, and sends nothing if the subscriber has already disposed.
 */
package app.post.ui;

import android.util.Pair;

import com.community.app.net.bean.Identity;

import io.reactivex.ObservableEmitter;

public class ResultEmitter implements SelectJacketDialog.SelectJacketListener {
    public final ObservableEmitter emitter;

    public ResultEmitter(SelectJacketOnSubscribe selectJacketOnSubscribe, ObservableEmitter<Pair<Identity, Boolean>> emitter) {
        this.emitter = emitter;
    }

    public void emitResult(Pair<Identity, Boolean> result) {
        if (emitter.isDisposed()) {
            return;
        }

        // Completing right after the value makes the stream carry at most one result.
        emitter.onNext(result);
        emitter.onComplete();
    }
}
