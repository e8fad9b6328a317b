package app.util2;

/**
 * Screen helpers; those of {@link app.util2.AppUtils} under this name.
 */
public class ScreenUtils extends app.util2.AppUtils {

    protected ScreenUtils() {
    }

}
