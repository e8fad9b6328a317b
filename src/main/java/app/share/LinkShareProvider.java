/*
 * Overrides ShareSession.createLinkObservable to request a share link when the content has no
 * title. It picks an endpoint by shareType (post, reply post, ba or app), puts the ids into
 * CommonParams, and wraps a RequestSubscriber whose parser takes the share_url field. Content with
 * a title, or of any other type, gets null, so callers must handle a missing observable.
 */
package app.share;

import android.text.TextUtils;

import com.xb.topnews.share.ShareContent;
import com.xb.topnews.share.SharePostContent;
import com.xb.topnews.share.ShareReplyPostContent;

import app.common.util.ContentType;
import app.net.http.CommonParams;
import app.net.http.JsonResponseParser;
import app.net.http.RequestSubscriber;
import io.reactivex.Observable;

public class LinkShareProvider extends ShareSession {
	
	public LinkShareProvider() {
		
	}
	
	@Override
	public Observable<String> createLinkObservable(ShareContent content) {
		Observable<String> observable = null;
		// a link is only requested when the content has no title of its own
		if (TextUtils.isEmpty(content.title)) {
			if (ContentType.POST == content.shareType) {
				// For a post, ba_id takes the postId field of SharePostContent and post_id takes
				// contentId; any other content class sends ba_id 0.
				long baId = 0;
				if (content instanceof SharePostContent) {
					baId = ((SharePostContent)content).postId;
				}
				long articleId = content.contentId;
				String url = "https://www.app.example/api/share/post/link_v2";
				CommonParams params = new CommonParams(url);
				params.params.put("post_id", Long.valueOf(articleId));
				params.params.put("ba_id", Long.valueOf(baId));
				// Observable.create makes the request only on subscription, and each new
				// subscription runs the RequestSubscriber again.
				observable = Observable.create(new RequestSubscriber(params.path, params.toJson().toString(), 
										new JsonResponseParser<String>(String.class, "share_url")));
			} else if (ContentType.REPLY_POST == content.shareType) {
				// For a reply, post_id takes the replyId field of ShareReplyPostContent (0 for
				// other classes) and reply_id takes contentId.
				long postId = 0;
				if (content instanceof ShareReplyPostContent) {
					postId = ((ShareReplyPostContent)content).replyId;
				}
				long replyId = content.contentId;
				String url = "https://www.app.example/api/share/reply/link";
				CommonParams params = new CommonParams(url);
				params.params.put("post_id", Long.valueOf(postId));
				params.params.put("reply_id", Long.valueOf(replyId));
				observable = Observable.create(new RequestSubscriber(params.path, params.toJson().toString(), 
										new JsonResponseParser<String>(String.class, "share_url")));
			} else if (ContentType.BA == content.shareType) {
				long baId = content.contentId;
				String url = "https://www.app.example/api/share/ba/link";
				CommonParams params = new CommonParams(url);
				params.params.put("ba_id", Long.valueOf(baId));
				observable = Observable.create(new RequestSubscriber(params.path, params.toJson().toString(), 
										new JsonResponseParser<String>(String.class, "share_url")));
			} else if (ContentType.APP == content.shareType) {
				// No ids are put for the app link; only the path and the base parameters are sent.
				String url = "https://www.app.example/api/share/app/link";
				CommonParams params = new CommonParams(url);
				observable = Observable.create(new RequestSubscriber(params.path, params.toJson().toString(), 
										new JsonResponseParser<String>(String.class, "share_url")));
			}
		}
		return observable;
	}
	
}
