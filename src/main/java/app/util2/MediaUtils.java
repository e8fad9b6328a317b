package app.util2;

/**
 * Media helpers; those of {@link app.util2.AppUtils} under this name.
 */
public class MediaUtils extends app.util2.AppUtils {

    protected MediaUtils() {
    }

}
