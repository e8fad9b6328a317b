/*
 * Shows a recommended-board card in a recycler row: the board's logo, name, member count and
 * signature, plus up to two of its top posts. bindModule fills the views from the module's first
 * item and hides post rows that have no data. One shared click listener tells the row, the first
 * post and the second post apart by view identity. Clicking the row opens the board homepage and
 * clicking a post opens a reply or post detail screen; each path saves statistics events tagged
 * with readSource, which should be set before bindModule because bindModule passes it to the
 * impression view.
 */
package app.feeds.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.remoteconfig.HtmlFormatter;
import app.stats.Stats;
import app.util2.AppUtils;
import com.community.app.net.api.StatisticsAPI;
import com.community.app.net.bean.Ba;
import com.community.app.net.bean.FeedsModuleBaV2;
import com.community.app.net.bean.Interaction;
import com.community.app.statsevent.ClickEvent;
import com.community.app.statsevent.ReadBaEvent;
import com.community.app.statsevent.articleimp.ModuleImpView;
import com.community.app.views.ba.BaHomepageV2Activity;
import com.community.app.views.postdetail.PostDetailActivity;
import com.community.app.views.postdetail.ReplyPostDetailActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.xb.community.R;

public class BaModuleHolder extends RecyclerView.ViewHolder {
    public ModuleImpView impView;
    public View closeView;
    public SimpleDraweeView baLogo;
    public TextView baName;
    public TextView userCountView;
    public TextView baDescView;
    public View post1View;
    public TextView post1TitleView;
    public TextView post1DateView;
    public SimpleDraweeView post1Cover;
    public View post2View;
    public TextView post2TitleView;
    public TextView post2DateView;
    public SimpleDraweeView post2Cover;
    public StatisticsAPI.ReadSource readSource;
    /**
     * The module bound last. All click handling reads it, and while it is null clicks do nothing.
     */
    public FeedsModuleBaV2 module;

    /**
     * Only the module's first item is used, for both the board and its posts, which matches what
     * bindModule displays.
     */
    public View.OnClickListener clickListener = view -> {
        if (this.module == null) {
            return;
        }
        Ba boardBean = this.module.getItems()[0].getBaInfo();
        // A row click logs a board read, using readSource's paramValue or 0 when there is no
        // source, and a ba_btn click, then opens the board homepage.
        if (view == itemView) {
            Stats.saveEvents(
                    new ReadBaEvent(boardBean.getBaId(), this.readSource != null ? this.readSource.paramValue : 0),
                    new ClickEvent("ba_btn", this.readSource, "ba_id", boardBean.getBaId())
            );
            view.getContext().startActivity(BaHomepageV2Activity.createIntent(view.getContext(), boardBean.getBaId()));

        } else if (view == this.post1View) {
            // Post 1 and post 2 map to top posts 0 and 1. Those rows are GONE when their post is
            // missing, and a gone view does not receive clicks.
            FeedsModuleBaV2.BaModulePost postBean = this.module.getItems()[0].getTopPosts()[0];
            // Reply posts open the reply detail screen. Other posts open the post detail screen
            // with extra.show_ba set to false.
            if (postBean.getPostMeta().isReply()) {
                Intent intent = ReplyPostDetailActivity.createIntent(view.getContext(), postBean.getPostId(), this.readSource);
                view.getContext().startActivity(intent);

            } else {
                Intent intent = PostDetailActivity.createIntent(view.getContext(), postBean.getPostId(), this.readSource);
                intent.putExtra("extra.show_ba", false);
                view.getContext().startActivity(intent);
            }
            // The post click is logged after the screen starts, with both the board id and the
            // post id.
            Stats.saveEvents(
                    new ClickEvent("post_detail", this.readSource,
                            "ba_id", boardBean.getBaId(),
                            "post_id", postBean.getPostId())
            );
        } else if (view == this.post2View) {
            // Same flow as post 1, for the second top post.
            FeedsModuleBaV2.BaModulePost postBean = this.module.getItems()[0].getTopPosts()[1];
            if (postBean.getPostMeta().isReply()) {
                Intent intent = ReplyPostDetailActivity.createIntent(view.getContext(), postBean.getPostId(), this.readSource);
                view.getContext().startActivity(intent);

            } else {
                Intent intent = PostDetailActivity.createIntent(view.getContext(), postBean.getPostId(), this.readSource);
                intent.putExtra("extra.show_ba", false);
                view.getContext().startActivity(intent);
            }
            Stats.saveEvents(
                    new ClickEvent("post_detail", this.readSource,
                            "ba_id", boardBean.getBaId(),
                            "post_id", postBean.getPostId())
            );
        }
    };

    public BaModuleHolder(@NonNull View itemView) {
        super(itemView);
        this.impView = findModuleImpView(itemView);
        this.closeView = itemView.findViewById(R.id.close);
        this.baLogo = itemView.findViewById(R.id.sdv_ba_logo);
        this.baName = itemView.findViewById(R.id.tv_ba_name);
        this.userCountView = itemView.findViewById(R.id.tv_ba_user_count);
        this.baDescView = itemView.findViewById(R.id.tv_ba_desc);
        this.post1View = itemView.findViewById(R.id.post_1);
        this.post1TitleView = itemView.findViewById(R.id.tv_post_1_title);
        this.post1DateView = itemView.findViewById(R.id.tv_post_1_date);
        this.post1Cover = itemView.findViewById(R.id.sdv_post_1_cover);
        this.post2View = itemView.findViewById(R.id.post_2);
        this.post2TitleView = itemView.findViewById(R.id.tv_post_2_title);
        this.post2DateView = itemView.findViewById(R.id.tv_post_2_date);
        this.post2Cover = itemView.findViewById(R.id.sdv_post_2_cover);

        // The close view gets no listener here. Clicks on the row and on both post views all go to
        // the one shared listener.
        itemView.setOnClickListener(this.clickListener);
        this.post1View.setOnClickListener(this.clickListener);
        this.post2View.setOnClickListener(this.clickListener);
    }

    /**
     * Same depth-first search as BaListModuleHolder.findModuleImpView: it returns the first match
     * in child order, or null, in which case bindModule skips impression setup.
     */
    public static ModuleImpView findModuleImpView(View view) {
        if (view instanceof ModuleImpView) {
            return (ModuleImpView) view;
        } else if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;
            int childCount = vg.getChildCount();
            for (int i = 0; i < childCount; i++) {
                ModuleImpView impView = findModuleImpView(vg.getChildAt(i));
                if (impView != null) {
                    return impView;
                }
            }
            return null;
        }
        return null;
    }

    /**
     * Expects a module with a non-empty item array and a non-null top-post array on the first
     * item, since both are indexed without checks. An empty top-post array just hides both post
     * rows.
     */
    public void bindModule(FeedsModuleBaV2 module) {
        this.module = module;
        // The close view's tag is kept pointing at whichever module is currently bound.
        this.closeView.setTag(this.module);

        if (this.impView != null) {
            this.impView.setSource(this.readSource);
            this.impView.setModule(this.module);
        }

        FeedsModuleBaV2.Item item = this.module.getItems()[0];

        Ba boardBean = item.getBaInfo();
        AppUtils.loadImage(this.baLogo, boardBean.getLogo(), true, true, 0, 0);
        this.baName.setText(boardBean.getName());
        // The member count is shown through the rec_ba_user_count_format string resource rather
        // than as a raw number.
        this.userCountView.setText(this.userCountView.getResources().getString(R.string.rec_ba_user_count_format, boardBean.getMemberCnt()));
        this.baDescView.setText(boardBean.getSign());

        FeedsModuleBaV2.BaModulePost[] posts = item.getTopPosts();
        // Post 1 shows when there is at least one post, and post 2 only when there are two or
        // more. For example, with one post, post 1 shows and post 2 is hidden.
        if (posts.length > 0) {
            FeedsModuleBaV2.BaModulePost post = posts[0];
            String title = post.getTitle();
            // A missing title leaves the view INVISIBLE so it keeps its space, while a missing
            // cover is set GONE and collapses.
            if (!TextUtils.isEmpty(title)) {
                this.post1TitleView.setText(HtmlFormatter.formatHtml(title));
                this.post1TitleView.setVisibility(View.VISIBLE);
            } else {
                this.post1TitleView.setVisibility(View.INVISIBLE);
            }
            // A post without interaction data shows a reply count of 0. The count is formatted by
            // formatCount and inserted into the reply-number string shown in the date view.
            Interaction wrapper = post.getInteraction();
            String replyNum = app.bootstrap.AppUtils.formatCount(wrapper != null ? wrapper.getReplyCnt() : 0);
            this.post1DateView.setText(this.itemView.getResources().getString(R.string.replypost_detail_reply_num_format, replyNum));
            String coverImage = post.getImgUrl();
            if (!TextUtils.isEmpty(coverImage)) {
                AppUtils.loadImage(this.post1Cover, coverImage, true, true, 0, 0);
                this.post1Cover.setVisibility(View.VISIBLE);
            } else {
                this.post1Cover.setVisibility(View.GONE);
            }
            this.post1View.setVisibility(View.VISIBLE);
        } else {
            this.post1View.setVisibility(View.GONE);
        }

        // Mirrors the post 1 branch for the second post, reading posts[1].
        if (posts.length > 1) {
            FeedsModuleBaV2.BaModulePost post = posts[1];
            String title = post.getTitle();
            if (!TextUtils.isEmpty(title)) {
                this.post2TitleView.setText(HtmlFormatter.formatHtml(title));
                this.post2TitleView.setVisibility(View.VISIBLE);
            } else {
                this.post2TitleView.setVisibility(View.INVISIBLE);
            }
            Interaction wrapper = post.getInteraction();
            String replyNum = app.bootstrap.AppUtils.formatCount(wrapper != null ? wrapper.getReplyCnt() : 0);
            this.post2DateView.setText(this.itemView.getResources().getString(R.string.replypost_detail_reply_num_format, replyNum));
            String coverImage = post.getImgUrl();
            if (!TextUtils.isEmpty(coverImage)) {
                AppUtils.loadImage(this.post2Cover, coverImage, true, true, 0, 0);
                this.post2Cover.setVisibility(View.VISIBLE);
            } else {
                this.post2Cover.setVisibility(View.GONE);
            }
            this.post2View.setVisibility(View.VISIBLE);
        } else {
            this.post2View.setVisibility(View.GONE);
        }
    }

}
