/*
 * Reports share outcomes for a post or a reply, choosing the call by the content type given at
 * construction: REPLY_POST sends targetId plus a reply id to reportReplyShare, and every other
 * type sends targetId to reportPostShare. The four outcome methods differ only in the ShareResult
 * they pass, and the start event is not reported.
 */
package app.share;

import app.community.util.CommunityApi;

import com.xb.topnews.share.ShareContent;
import com.xb.topnews.share.ShareReplyPostContent;

import app.common.util.ContentType;

public class TypedShareCallback implements ShareListener {
	/**
	 * Fixed at construction; it selects the report call, whatever the runtime class of the content
	 * passed to each callback.
	 */
	public ContentType shareType;
	public long targetId;

	public TypedShareCallback(ContentType contentType, long id) {
		shareType = contentType;
		targetId = id;
	}

	@Override
	public void onShareStart(ShareContent content) {

	}

	@Override
	public void onShareFailed(SharePlatform platform, ShareContent content) {
		if (ContentType.REPLY_POST == shareType) {
			// The reply id comes from the content passed to the callback, so content that is not
			// ShareReplyPostContent reports reply id 0 even for REPLY_POST.
			long replyId = content instanceof ShareReplyPostContent ? ((ShareReplyPostContent)content).replyId : 0;
			CommunityApi.reportReplyShare(targetId, replyId, platform, ShareResult.FAILED, null);
		} else {
			CommunityApi.reportPostShare(targetId, platform, ShareResult.FAILED, null);
		}
	}

	@Override
	public void onShareUnknown(SharePlatform platform, ShareContent content) {
		if (ContentType.REPLY_POST == shareType) {
			long replyId = content instanceof ShareReplyPostContent ? ((ShareReplyPostContent)content).replyId : 0;
			CommunityApi.reportReplyShare(targetId, replyId, platform, ShareResult.UNKNOW, null);
		} else {
			CommunityApi.reportPostShare(targetId, platform, ShareResult.UNKNOW, null);
		}
	}

	@Override
	public void onShareSuccess(SharePlatform platform, ShareContent content) {
		if (ContentType.REPLY_POST == shareType) {
			long replyId = content instanceof ShareReplyPostContent ? ((ShareReplyPostContent)content).replyId : 0;
			CommunityApi.reportReplyShare(targetId, replyId, platform, ShareResult.SUCCESS, null);
		} else {
			CommunityApi.reportPostShare(targetId, platform, ShareResult.SUCCESS, null);
		}
	}

	@Override
	public void onShareCanceled(SharePlatform platform, ShareContent content) {
		if (ContentType.REPLY_POST == shareType) {
			long replyId = content instanceof ShareReplyPostContent ? ((ShareReplyPostContent)content).replyId : 0;
			CommunityApi.reportReplyShare(targetId, replyId, platform, ShareResult.CANCELED, null);
		} else {
			CommunityApi.reportPostShare(targetId, platform, ShareResult.CANCELED, null);
		}
	}
}
