package app.postreply.callbacks;

import android.util.Pair;

import com.community.app.net.bean.Identity;
import com.community.app.views.postreply.ReplyRichEditorActivity;

import app.bootstrap.AppUtils;

import io.reactivex.functions.Function;

/**
 * Rich-editor twin of JacketMuteChecker. Pair.first must be an Identity, whose jacket id is looked
 * up with the ba id.
 */
public class RichJacketChecker implements Function {

    public final ReplyRichEditorActivity activity;

    public RichJacketChecker(ReplyRichEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object apply(Object o) throws Exception {
        Pair pair = (Pair) o;
        return AppUtils.getPreparePostData(((Identity) pair.first).getJacketId(), ReplyRichEditorActivity.getBaId(activity), false)
                .flatMap(new RichMuteStatusMapper(this, pair), false, Integer.MAX_VALUE);
    }
}
