/*
 * Turns a click on a grid post row into navigation or an action, chosen by the clicked view's id.
 * A click on the content opens either the reply detail page or the post detail page. A click on
 * the poster opens the poster's profile, except for anonymous posts, which get a toast instead. A
 * click on like logs a statistic and then calls GridPostViewHolder.interact. Click statistics are
 * recorded only when the post belongs to a ba. The current post is read again through
 * GridPostViewHolder.getPost on each use, and the paths that break hand the click on to the
 * holder's own listener.
 */
package app.feeds.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.community.app.net.api.StatisticsAPI;
import com.community.app.statsevent.ClickEvent;
import com.community.app.views.postdetail.PostDetailActivity;
import com.community.app.views.postdetail.ReplyPostDetailActivity;
import com.xb.community.R;

import app.bootstrap.AppUtils;
import app.stats.Stats;
import app.ui.common.ToastHelper;

/**
 * Handles clicks on a GridPostViewHolder row by view id. Paths that end in break pass the click on to
 * the holder's own listener. Paths that end in return do not.
 */
public class GridPostClickListener implements View.OnClickListener {

    public final GridPostViewHolder holder;

    public GridPostClickListener(GridPostViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Ids not listed here fall through to the default case and are still forwarded.
        switch (v.getId()) {
            case R.id.content: {
                // Without a post or its meta, no page can be chosen, so the click is dropped and
                // not forwarded.
                if (GridPostViewHolder.getPost(holder) == null ||
                        GridPostViewHolder.getPost(holder).getPostMeta() == null) {
                    return;
                }

                Intent intent;
                // Replies open ReplyPostDetailActivity. Top-level posts open PostDetailActivity.
                // Both receive the post id and the holder's readSource.
                if (GridPostViewHolder.getPost(holder).getPostMeta().isReply()) {
                    intent = ReplyPostDetailActivity.createIntent(
                            v.getContext(),
                            GridPostViewHolder.getPost(holder).getPostId(),
                            holder.readSource);

                    v.getContext().startActivity(intent);
                } else {
                    intent = PostDetailActivity.createIntent(
                            v.getContext(),
                            GridPostViewHolder.getPost(holder).getPostId(),
                            holder.readSource);

                    // When the list is already on a ba homepage, the detail page is told not to
                    // show the ba again.
                    if (StatisticsAPI.ReadSource.BA_HOMEPAGE == holder.readSource) {
                        intent.putExtra("extra.show_ba", false);
                    }

                    v.getContext().startActivity(intent);
                }

                // The detail page opens either way; only the statistics event needs a ba, because
                // it carries ba_id. uuid is added only when present.
                if (GridPostViewHolder.getPost(holder).getBa() != null) {
                    ClickEvent postDetailEvent = new ClickEvent("post_detail", holder.readSource,
                            "ba_id", GridPostViewHolder.getPost(holder).getBa().getBaId(),
                            "post_id", GridPostViewHolder.getPost(holder).getPostId());
                    if (GridPostViewHolder.getPost(holder).getUuid() != null) {
                        postDetailEvent.addParam("uuid", GridPostViewHolder.getPost(holder).getUuid());
                    }

                    Stats.saveEvents(postDetailEvent);
                }
                break;
            }
            case R.id.poster:
            case R.id.poster_info:
                // A missing post or poster skips the profile, but this path still forwards the
                // click.
                if (GridPostViewHolder.getPost(holder) == null
                        || GridPostViewHolder.getPost(holder).getPoster() == null) {
                    break;
                }

                boolean isAnonymous = GridPostViewHolder.getPost(holder).getPostMeta() != null &&
                        GridPostViewHolder.getPost(holder).getPostMeta().isAnonymous();
                // Anonymous posters cannot be opened. The toast ends the handling, and the click
                // is not forwarded.
                if (isAnonymous) {
                    ToastHelper.showDefaultToast(v.getContext(), R.string.error_click_anonymous_user,
                            Toast.LENGTH_SHORT);
                    return;
                }

                AppUtils.openPersonalInfo(v.getContext(), GridPostViewHolder.getPost(holder).getPoster().getJacketId());

                if (GridPostViewHolder.getPost(holder).getBa() != null) {
                    Stats.saveEvents(new ClickEvent(
                            "user_detail", holder.readSource,
                            "ba_id", GridPostViewHolder.getPost(holder).getBa().getBaId(),
                            "post_id", GridPostViewHolder.getPost(holder).getPostId()));
                }
                break;
            case R.id.like:
                // A post without a ba is neither logged nor passed to interact, and the click is
                // not forwarded.
                if (GridPostViewHolder.getPost(holder) == null || GridPostViewHolder.getPost(holder).getBa() == null) {
                    return;
                }

                Stats.saveEvents(new ClickEvent(
                        "like_btn", holder.readSource,
                        "ba_id", GridPostViewHolder.getPost(holder).getBa().getBaId(),
                        "post_id", GridPostViewHolder.getPost(holder).getPostId()));

                // The statistics event is saved before the interaction call, with 1 passed as the
                // third argument.
                GridPostViewHolder.interact(holder, GridPostViewHolder.getPost(holder), 1);
                break;
            default:
                break;
        }

        // Reached only from the paths that break.
        if (GridPostViewHolder.getClickListener(holder) != null) {
            GridPostViewHolder.getClickListener(holder).onClick(v);
        }
    }

}
