/*
 * Handles a click on a notice row according to which view was clicked, comparing by identity with
 * the holder's views. The quoted post opens one of three screens chosen by its PostMeta, and the
 * logo opens the Ba homepage for the notice's Ba. A missing notice, content, quoted post, meta or
 * Ba info makes the click do nothing.
 */
package app.message.ui;

import android.content.Intent;
import android.view.View;

import com.community.app.net.api.StatisticsAPI;
import com.community.app.net.bean.Ba;
import com.community.app.net.bean.NoticeMessage;
import com.community.app.net.bean.PostMeta;
import com.community.app.views.ba.BaHomepageV2Activity;
import com.community.app.views.postcreate.CreatePostActivity;
import com.community.app.views.postdetail.PostDetailActivity;
import com.community.app.views.postdetail.ReplyPostDetailActivity;

/**
 * 吧图标与引用帖子的点击事件
 */
public class ReferenceClickListener implements View.OnClickListener {

    public final NoticeViewHolder holder;

    public ReferenceClickListener(NoticeViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The notice is read at click time, so a holder that was never bound ignores clicks.
        if (NoticeViewHolder.getNotice(holder) == null) {
            return;
        }
        if (v == NoticeViewHolder.getRootPostView(holder)) {
            NoticeMessage.RefPost refPost = NoticeViewHolder.getNotice(holder).getContent() != null
                    ? NoticeViewHolder.getNotice(holder).getContent().getRefPost() : null;
            PostMeta postMeta = refPost != null ? refPost.getPostMeta() : null;
            // Invalid posts open nothing.
            if (postMeta != null && !postMeta.isInvalid()) {
                // Audit status 2 opens the post editor instead of a detail screen. It is checked
                // before the reply flag, so a reply with status 2 also goes to the editor.
                if (postMeta.getAuditStatus() == 2) {
                    v.getContext().startActivity(CreatePostActivity
                            .createIntentForPost(v.getContext(), postMeta.getPostId()));
                } else if (postMeta.isReply()) {
                    // Replies and top-level posts both record MESSAGE_INTERACTION as the read
                    // source.
                    Intent intent = ReplyPostDetailActivity.createIntent(v.getContext(),
                            postMeta.getPostId(), StatisticsAPI.ReadSource.MESSAGE_INTERACTION);
                    v.getContext().startActivity(intent);
                } else {
                    Intent intent = PostDetailActivity.createIntent(v.getContext(), postMeta.getPostId(),
                            StatisticsAPI.ReadSource.MESSAGE_INTERACTION);
                    v.getContext().startActivity(intent);
                }
            }
        }
        // Both checks run, but a view can equal only one of the two holder views, so at most one
        // target opens.
        if (v == NoticeViewHolder.getLogoView(holder) && NoticeViewHolder.getNotice(holder) != null
                && NoticeViewHolder.getNotice(holder).getContent() != null) {
            Ba baBaseInfo = NoticeViewHolder.getNotice(holder).getContent().getBaBaseInfo();
            if (baBaseInfo != null) {
                v.getContext().startActivity(BaHomepageV2Activity.createIntent(v.getContext(),
                        baBaseInfo.getBaId()));
            }
        }
    }
}
