package app.shared.common.util.image;

/**
 * Image helpers; those of {@link app.util2.AppUtils} under this name.
 */
public class ImageUtils extends app.util2.AppUtils {

    protected ImageUtils() {
    }

}
