/*
 * Observer that copies a changed interaction value into the interaction held by the holder's post,
 * then rebinds the holder's interaction views.
 */
package app.feeds.ui;

import com.community.app.net.bean.Interaction;

import app.util.observe.ValueObserver;
import app.util.observe.ObservableValue;

public class InteractionUpdateCallback extends ValueObserver {

    public final PostViewHolder holder;

    public InteractionUpdateCallback(PostViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onChanged(ObservableValue observable, Object newValue) {
        Interaction updateTo = (Interaction) newValue;
        if (PostViewHolder.getPost(holder) != null && PostViewHolder.getPost(holder).getInteraction() != null) {
            Interaction interaction = PostViewHolder.getPost(holder).getInteraction();
            // The same instance means there is nothing to copy, so the rebind is skipped as well.
            if (interaction == updateTo) {
                return;
            }
            // The post keeps its own interaction object, and its contents are updated from the new
            // value before the rebind reads them.
            interaction.updateTo(updateTo);
            if (holder.post != null) {
                holder.bindInteraction(holder.post.getInteraction());
            }
        }
    }
}
