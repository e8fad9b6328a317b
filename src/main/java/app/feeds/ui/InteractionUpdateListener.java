/*
 * Keeps a post's interaction data in step with updates published through an observable value. When
 * a different interaction object arrives, its state is copied into the post's existing
 * interaction, and that interaction is then rebound on the holder's views.
 */
package app.feeds.ui;

import com.community.app.net.bean.Interaction;

import app.util.observe.ObservableValue;
import app.util.observe.ValueObserver;

public class InteractionUpdateListener extends ValueObserver {

    public final FeedsPostViewHolder holder;

    public InteractionUpdateListener(FeedsPostViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onChanged(ObservableValue observable, Object value) {
        Interaction interaction = (Interaction) value;
        // The comparison is by reference: this skips posts with no interaction, and updates that
        // deliver the very object the post already holds, so it is never copied onto itself.
        if (holder.getPost() == null || holder.getPost().getInteraction() == null ||
                holder.getPost().getInteraction() == interaction) {
            return;
        }
        // The post keeps its own interaction instance, which receives the new state.
        holder.getPost().getInteraction().updateTo(interaction);
        if (holder.post != null) {
            holder.bindInteraction(holder.post.getInteraction());
        }
    }

}
