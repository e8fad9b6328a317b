/*
 * Keeps a grid row's interaction counts current when an observed value changes. The new
 * Interaction arrives as the change argument. It is copied into the post's existing Interaction
 * object, and the holder then rebinds from holder.post.
 */
package app.feeds.ui;

import com.community.app.net.bean.Interaction;

import app.util.observe.ObservableValue;
import app.util.observe.ValueObserver;

public class GridPostInteractionUpdateListener extends ValueObserver {

    public final GridPostViewHolder holder;

    public GridPostInteractionUpdateListener(GridPostViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onChanged(ObservableValue value, Object arg) {
        Interaction interaction = (Interaction) arg;
        // Nothing is done when there is no post, when the post has no interaction, or when the
        // argument is the same instance, because copying an object onto itself changes nothing.
        if (GridPostViewHolder.getPost(holder) == null ||
                GridPostViewHolder.getPost(holder).getInteraction() == null ||
                GridPostViewHolder.getPost(holder).getInteraction() == interaction) {
            return;
        }

        // The held object is updated in place rather than replaced, so other code that holds this
        // same instance sees the new values too.
        GridPostViewHolder.getPost(holder).getInteraction().updateTo(interaction);
        if (holder.post != null) {
            holder.bindInteraction(holder.post.getInteraction());
        }
    }

}
