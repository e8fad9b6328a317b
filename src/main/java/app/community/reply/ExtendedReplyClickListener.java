/*
 * Turns a tap on a reply's content or reply button into one of three outcomes: it opens an ad
 * link, sends the user to login, or opens the reply editor aimed at that reply. It reads the post
 * and forum from the holder it is built with, so it needs the holder to have been bound first. The
 * listener is created by ExtendedReplyViewHolder and attached to those two views at the end of its
 * bind.
 */
package app.community.reply;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.community.app.net.bean.Ba;
import com.community.app.net.bean.ReplyPost;
import com.community.app.statsevent.ClickEvent;
import com.community.app.views.postreply.ReplyEditorActivity;
import com.xb.community.R;

import app.base.login.LoginHelper;
import app.stats.StatsEvent;
import app.lottery.analytics.StatsLogger;
import app.common.util.view.ViewUtils;
import app.util2.AppUtils;
import app.community.helper.CommunityHelper;

public class ExtendedReplyClickListener implements View.OnClickListener {

    public final ExtendedReplyViewHolder holder;

    public ExtendedReplyClickListener(ExtendedReplyViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Any other view that shares this listener is ignored. Before the first bind, both post
        // and ba are null, so the tap does nothing.
        if(v == holder.contentView || v == holder.replyView) {
            ReplyPost ReplyPost = holder.post;
            if(ReplyPost == null) {
                return;
            }

            Ba Ba = holder.ba;
            if(Ba == null) {
                return;
            }

            // A post of type 7 is handled here and never reaches the editor. When it carries an ad
            // item, the link opens and a click_ad event is logged with the ad's id and show
            // position.
            if(ReplyPost.getPostMeta() != null && ReplyPost.getPostMeta().getPostType() == 7) {
                if(holder.post.getAdItem() != null){
                    AppUtils.openLink((Activity) null, (String) null, holder.post.getAdItem().getLink(), false);
                    StatsEvent event = new ClickEvent("click_ad", null, new Object[]{
                            "id", holder.post.getAdItem().getId(),
                            "show_pos", holder.post.getAdItem().getShowPos()
                    });
                    StatsLogger.saveEvents(new StatsEvent[]{event});
                }
                return;
            }

            // The login check comes after the ad branch, so a signed-out user can still follow an
            // ad.
            if(!CommunityHelper.hasAccessToken()) {
                Context context = v.getContext();
                Intent intent = LoginHelper.createLoginIntent(context, null);
                context.startActivity(intent);
                return;
            }
            Context context = v.getContext();
            // The editor is aimed at this reply through the forum id and the post id.
            Intent intent = ReplyEditorActivity.createIntent(context, holder.ba.getBaId(), ReplyPost.getPostId());
            if(holder.post.getPoster() != null) {
                String replyUserName = holder.post.getPoster().getName();
                //因为要设置富文本，所以需要一个格式串
                String hint = v.getResources().getString(R.string.reply_editor_user_hint, replyUserName);
                SpannableString hintSpannable = new SpannableString(hint);
                //设置着色跨度
                hintSpannable.setSpan(new ForegroundColorSpan(v.getContext().getResources().getColor(R.color.textcolor_primary)), hint.indexOf(replyUserName), hint.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                intent.putExtra("extra.hint", hintSpannable);
            }
            context.startActivity(intent);
            // Passing 0 for both animations makes the editor appear with no transition.
            Activity activity = ViewUtils.findActivity(context);
            if(activity != null) {
                activity.overridePendingTransition(0, 0);
            }
        }
    }
}
