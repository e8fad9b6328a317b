package app.post.ui;

import android.util.Pair;

import com.community.app.net.bean.Identity;

import j.b.f_2;

/**
 * The first constructor argument is not stored.
 */
public class ResultEmitter implements SelectJacketDialog.SelectJacketListener {
    public final f_2 emitter;

    public ResultEmitter(SelectJacketOnSubscribe selectJacketOnSubscribe, f_2<Pair<Identity, Integer>> emitter) {
        this.emitter = emitter;
    }

    /**
     * Once the emitter is disposed, a late selection is dropped. Otherwise the result is sent and
     * a() follows right after it.
     */
    public void emitResult(Pair<Identity, Boolean> result) {
        if (emitter.isDisposed()) {
            return;
        }

        emitter.a(result);
        emitter.a();
    }
}
