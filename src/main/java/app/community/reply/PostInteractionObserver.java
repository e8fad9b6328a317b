/*
 * Keeps a ParentReplyViewHolder in step with interaction updates by copying each new Interaction
 * into the bound post's own interaction and then redrawing the holder from it.
 */
package app.community.reply;

import com.community.app.net.bean.Interaction;

import app.util.observe.ObservableValue;
import app.util.observe.ValueObserver;

public class PostInteractionObserver extends ValueObserver {
    public final ParentReplyViewHolder holder;

    public PostInteractionObserver(ParentReplyViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onChanged(ObservableValue subject, Object newValue) {
        Interaction interaction = (Interaction) newValue;
        if (holder.post != null && holder.post.getInteraction() != null) {
            holder.post.getInteraction().updateTo(interaction);
        }
        if (holder.post != null) {
            // Redraws even when the post has no interaction, passing null to updateInteraction.
            holder.updateInteraction(holder.post.getInteraction());
        }
    }
}
