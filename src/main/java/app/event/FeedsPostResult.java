/*
 * Pairs a success flag with a feeds post, both held in final fields set once at construction.
 */
package app.event;

import com.community.app.net.bean.FeedsPost;

public class FeedsPostResult {

    public final boolean success;
    public final FeedsPost post;

    public FeedsPostResult(boolean success, FeedsPost post) {
        this.success = success;
        this.post = post;
    }

}
