/*
 * Rich-editor form of JacketMuteChecker: given a pair whose first item is an Identity, fetches
 * prepare-post data for its jacket id and the editor's ba id, then RichMuteStatusMapper emits the
 * pair or a mute error.
 */
package app.postreply.callbacks;

import android.util.Pair;

import com.community.app.net.bean.Identity;
import com.community.app.views.postreply.ReplyRichEditorActivity;

import app.bootstrap.AppUtils;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

public class RichJacketChecker implements Function<Object, Observable<Pair<Identity, Boolean>>> {

    public final ReplyRichEditorActivity activity;

    public RichJacketChecker(ReplyRichEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public Observable<Pair<Identity, Boolean>> apply(Object o) throws Exception {
        Pair pair = (Pair) o;
        // false and Integer.MAX_VALUE ask flatMap not to delay errors and to allow any number of
        // inner sources at once.
        return AppUtils.getPreparePostData(((Identity) pair.first).getJacketId(), ReplyRichEditorActivity.getBaId(activity), false)
                .flatMap(new RichMuteStatusMapper(this, pair), false, Integer.MAX_VALUE);
    }
}
