package app.util2;

/**
 * Share helpers; those of {@link app.util2.AppUtils} under this name.
 */
public class ShareUtils extends app.util2.AppUtils {

    protected ShareUtils() {
    }

}
