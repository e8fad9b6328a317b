package app.common.format;

/**
 * Formats amounts; the helpers of {@link app.util2.AppUtils} under this name.
 */
public class CurrencyFormatter extends app.util2.AppUtils {

    protected CurrencyFormatter() {
    }

}
