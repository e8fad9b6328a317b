package app.event;

/**
 * Asks the feed showing the given post to show the rating prompt on it.
 */
public class PostRatingEvent {

    public final long postId;

    public PostRatingEvent(long postId) {
        this.postId = postId;
    }
}
