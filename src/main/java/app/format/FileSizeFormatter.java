package app.format;

/**
 * Formats file sizes; the helpers of {@link app.util2.AppUtils} under this name.
 */
public class FileSizeFormatter extends app.util2.AppUtils {

    protected FileSizeFormatter() {
    }

}
