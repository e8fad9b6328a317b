package app.postcreate;

/**
 * Log tag of the post creation screens.
 */
public class PostCreateLog {
    public static final String TAG = "PostCreate";
}
