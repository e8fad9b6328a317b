package modules.community.app.util.post;

/**
 * Post helpers; those of {@link app.common.util.CommonUtils} under this name.
 */
public class PostUtils extends app.common.util.CommonUtils {

    protected PostUtils() {
    }

}
