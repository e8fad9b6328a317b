package app.feeds.ui;

import com.community.app.net.bean.Interaction;

import app.util.observe.ObservableValue;
import app.util.observe.ValueObserver;

/**
 * Keeps the holder's interaction state in step with changes announced elsewhere.
 */
public class InteractionUpdateListener2 extends ValueObserver {

    public final PostViewHolder4 holder;

    public InteractionUpdateListener2(PostViewHolder4 holder) {
        this.holder = holder;
    }

    @Override
    public void onChanged(ObservableValue value, Object arg) {
        Interaction interaction = (Interaction) arg;
        // If the post already holds this very instance there is nothing to copy. Otherwise the
        // values go into the post's existing object, which is not replaced.
        if (PostViewHolder4.getPost(holder) == null ||
                PostViewHolder4.getPost(holder).getInteraction() == null ||
                PostViewHolder4.getPost(holder).getInteraction() == interaction) {
            return;
        }

        PostViewHolder4.getPost(holder).getInteraction().updateTo(interaction);
        // Rebinding reads holder.post, which gets its own null check.
        if (holder.post != null) {
            holder.bindInteraction(holder.post.getInteraction());
        }
    }

}
