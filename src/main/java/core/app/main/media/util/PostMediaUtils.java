package core.app.main.media.util;

/**
 * Post media helpers; those of {@link app.common.util.CommonUtils} under this name.
 */
public class PostMediaUtils extends app.common.util.CommonUtils {

    protected PostMediaUtils() {
    }

}
