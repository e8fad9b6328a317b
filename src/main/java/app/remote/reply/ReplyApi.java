package app.remote.reply;

import com.community.app.net.bean.ReplyPost;
import com.community.app.net.bean.rich.RichContent;

import app.common.util.CommonUtils;
import io.reactivex.Observable;

/**
 * Reply requests of the live post screen.
 */
public class ReplyApi {

    /**
     * Posts a reply as the given jacket to the post replyToPostId; the observable emits the created
     * reply.
     */
    public static Observable<ReplyPost> createReply(long jacketId, boolean anonymous, long replyToPostId, RichContent[] contents) {
        return Observable.create(CommonUtils.replyToPost(jacketId, anonymous, replyToPostId, contents));
    }
}
