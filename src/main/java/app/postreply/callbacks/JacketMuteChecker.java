/*
 * RxJava step for the reply editor: takes a pair whose first item is an Identity, fetches
 * prepare-post data for that identity's jacket id and the editor's ba id, and lets
 * MuteStatusMapper pass the pair on or fail with a mute error.
 */
package app.postreply.callbacks;

import android.util.Pair;

import com.community.app.net.bean.Identity;
import com.community.app.views.postreply.ReplyEditorActivity;

import app.bootstrap.AppUtils;

import io.reactivex.functions.Function;

public class JacketMuteChecker implements Function {

    public final ReplyEditorActivity activity;

    public JacketMuteChecker(ReplyEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object apply(Object o) throws Exception {
        Pair pair = (Pair) o;
        return AppUtils.getPreparePostData(((Identity) pair.first).getJacketId(), ReplyEditorActivity.getBaId(activity), false)
                .flatMap(new MuteStatusMapper(this, pair), false, Integer.MAX_VALUE);
    }
}
