/*
 * Extends the feed post holder for the favorites list with an uncollect button. bind stores the
 * post before the base binding runs. bindInteraction shows the button only while the interaction
 * says the post is favorited; otherwise it hides the button but keeps its space. A tap goes
 * through UncollectClickListener, which reads the stored post back with getFeedsPost.
 */
package app.personal.ui;

import android.view.View;

import com.community.app.adapter.post.PostMediasLayout;
import com.community.app.net.bean.FeedsPost;
import com.community.app.net.bean.Interaction;
import com.xb.community.R;

import app.feeds.ui.FeedsPostViewHolder;

public class FavoriteFeedViewHolder extends FeedsPostViewHolder {
    public View uncollectView;
    public FeedsPost feedsPost;
    public View.OnClickListener clickListener2 = new UncollectClickListener(this);

    public FavoriteFeedViewHolder(View view, PostMediasLayout.ViewRecycler recycler) {
        super(view, recycler);
        uncollectView = view.findViewById(R.id.uncollect);
        uncollectView.setOnClickListener(clickListener2);
    }

    @Override
    public void bind(FeedsPost feedsPost, boolean isMyPost, int position, int showType) {
        this.feedsPost = feedsPost;
        super.bind(feedsPost, isMyPost, position, showType);
    }

    @Override
    public void bindInteraction(Interaction interaction) {
        super.bindInteraction(interaction);
        uncollectView.setVisibility(interaction != null && interaction.isFavorited() ? View.VISIBLE : View.INVISIBLE);
    }

    public static FeedsPost getFeedsPost(FavoriteFeedViewHolder instance) {
        return instance.feedsPost;
    }
}
