/*
 * Keeps the holder's current post in step with a changed Interaction value and then redraws the
 * interaction UI. onChanged does nothing when there is no post or interaction, or when the new
 * value is the same object already held. In that case updateTo would copy an object onto itself.
 */
package app.feeds.ui;

import com.community.app.net.bean.Interaction;

import app.util.observe.ObservableValue;
import app.util.observe.ValueObserver;

public class PostInteractionListener extends ValueObserver {
    public final MyReplyViewHolder presenter;

    public PostInteractionListener(MyReplyViewHolder presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onChanged(ObservableValue observable, Object newValue) {
        Interaction newInteraction = (Interaction) newValue;
        if (MyReplyViewHolder.getPost(presenter) != null && MyReplyViewHolder.getPost(presenter).getInteraction() != null && MyReplyViewHolder.getPost(presenter).getInteraction() != newInteraction) {
            MyReplyViewHolder.getPost(presenter).getInteraction().updateTo(newInteraction);
            presenter.refreshInteraction();
        }
    }
}
