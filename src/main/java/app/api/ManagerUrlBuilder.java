package app.api;

import kotlin.jvm.internal.Intrinsics;

/**
 * Manager environment url builder
 *
 */
public final class ManagerUrlBuilder {
    /**
     * Environment (0 - alfa, 1 - beta, otherwise production)
     */
    public final int environment;

    public ManagerUrlBuilder(int environment) {
        this.environment = environment;
    }

    /**
     * Build manager url address
     *
     * @return manager url based on environment
     */
    public final String buildBaseUrl() {
        String name;
        switch (environment) {
            case 0:
                name = "manager.alfa.vendor.example";
                break;
            case 1:
                name = "manager.beta.vendor.example";
                break;
            default:
                name = "manager.vendor.example";
        }
        // The trailing slash lets callers append a path directly.
        String format = String.format("https://%s/", name);
        Intrinsics.checkExpressionValueIsNotNull(format, "java.lang.String.format(format, *args)");
        return format;
    }
}
