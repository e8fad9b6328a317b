package app;

/**
 * Feed helpers; those of {@link app.util2.AppUtils} under this name.
 */
public class FeedsHelper extends app.util2.AppUtils {

    protected FeedsHelper() {
    }

}
