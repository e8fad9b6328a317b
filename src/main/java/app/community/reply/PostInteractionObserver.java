package app.community.reply;

import com.community.app.net.bean.Interaction;

import app.util.observe.ObservableValue;
import app.util.observe.ValueObserver;

public class PostInteractionObserver extends ValueObserver {
    public final ReplyPostViewHolder holder;

    public PostInteractionObserver(ReplyPostViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onChanged(ObservableValue subject, Object newValue) {
        Interaction interaction = (Interaction) newValue;
        // The copy happens only when the reply has an interaction, but the redraw runs for any
        // bound reply, so bindInteraction may receive null.
        if (holder.reply != null && holder.reply.getInteraction() != null) {
            holder.reply.getInteraction().updateTo(interaction);
        }
        if (holder.reply != null) {
            holder.bindInteraction(holder.reply.getInteraction());
        }
    }
}
