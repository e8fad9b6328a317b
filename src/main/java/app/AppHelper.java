/*
 * Static methods that forward to the parent's helpers under other names; the class adds no state.
 */
package app;

/**
 * App helpers; those of {@link app.bootstrap.AppUtils} under this name.
 */
public class AppHelper extends app.bootstrap.AppUtils {

    protected AppHelper() {
    }

    /**
     * openPersonalPage and openUserProfile make the same call, both passing their arguments to
     * openPersonalInfo.
     */
    public static void openPersonalPage(android.content.Context context, long jacketId) {
        openPersonalInfo(context, jacketId);
    }

    public static void openUserProfile(android.content.Context context, long jacketId) {
        openPersonalInfo(context, jacketId);
    }

    public static io.reactivex.ObservableOnSubscribe<com.xb.topnews.net.bean.EmptyResult> requestFavorite(long postId, boolean favorite) {
        return requestFavoritePost(postId, favorite);
    }

    /**
     * Returns isFlagDisabled's result unchanged.
     */
    public static boolean shouldShowPublishAgreement() {
        return isFlagDisabled();
    }
}
