/*
 * Receives interaction updates for a ReplyViewHolder, copies each one into the bound simple
 * reply's own Interaction and redraws the counts and icons from it.
 */
package app.community.reply;

import com.community.app.net.bean.Interaction;

import app.util.observe.ObservableValue;
import app.util.observe.ValueObserver;

public class ReplyInteractionObserver extends ValueObserver {
    public final ReplyViewHolder holder;

    public ReplyInteractionObserver(ReplyViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onChanged(ObservableValue subject, Object newValue) {
        Interaction interaction = (Interaction) newValue;
        // With no reply bound, or no interaction on it, the update is dropped and the row is not
        // redrawn.
        if (ReplyViewHolder.getSimpleReplyPost(holder) != null && ReplyViewHolder.getSimpleReplyPost(holder).getInteraction() != null) {
            ReplyViewHolder.getSimpleReplyPost(holder).getInteraction().updateTo(interaction);
            ReplyViewHolder.refreshInteraction(holder, ReplyViewHolder.getSimpleReplyPost(holder).getInteraction());
        }
    }
}
