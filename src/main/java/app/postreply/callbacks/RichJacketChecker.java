package app.postreply.callbacks;

import android.util.Pair;

import com.community.app.net.bean.Identity;
import com.community.app.views.postreply.ReplyRichEditorActivity;

import app.client.core.AppUtils;

import j.b.c.e_2;

/**
 * Rich-editor twin of JacketMuteChecker. Pair.first must be an Identity, whose jacket id is looked
 * up with the ba id.
 */
public class RichJacketChecker implements e_2 {

    public final ReplyRichEditorActivity activity;

    public RichJacketChecker(ReplyRichEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object apply(Object o) throws Exception {
        Pair pair = (Pair) o;
        return AppUtils.getPreparePostData(((Identity) pair.first).getJacketId(), ReplyRichEditorActivity.getBaId(activity), false)
                .a(new RichMuteStatusMapper(this, pair), false, Integer.MAX_VALUE);
    }
}
