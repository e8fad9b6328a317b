package modules.community.app.event;

/**
 * Posted when a post has been read; carries the post id.
 */
public class PostReadEvent {

    public final long postId;

    public PostReadEvent(long postId) {
        this.postId = postId;
    }
}
