package app.community.core;

/**
 * Community helpers; those of {@link app.bootstrap.AppUtils} under this name.
 */
public class CommunityUtils extends app.bootstrap.AppUtils {

    protected CommunityUtils() {
    }

    /** True when {@code path} names an image file by its extension (gif, jpg, jpeg, png, webp, bmp). */
    public static boolean isImageFile(String path) {
        if (path == null) {
            return false;
        }
        String lower = path.toLowerCase(java.util.Locale.ROOT);
        return lower.endsWith(".gif") || lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png")
                || lower.endsWith(".webp") || lower.endsWith(".bmp");
    }

    public static boolean needAcceptAgreement() {
        return isFlagDisabled();
    }
}
