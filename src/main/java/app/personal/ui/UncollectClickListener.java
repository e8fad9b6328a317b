/*
 * Passes an uncollect tap to its holder's toggleFavorite, with the post that holder last bound.
 */
package app.personal.ui;

import android.view.View;

public class UncollectClickListener implements View.OnClickListener {
    public final FavoriteFeedViewHolder owner;

    public UncollectClickListener(FavoriteFeedViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.toggleFavorite(FavoriteFeedViewHolder.getFeedsPost(owner));
    }
}
