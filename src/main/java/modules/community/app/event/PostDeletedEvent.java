package modules.community.app.event;

/**
 * Posted when a post has been deleted; carries the post id.
 */
public class PostDeletedEvent {

    public final long postId;

    public PostDeletedEvent(long postId) {
        this.postId = postId;
    }
}
