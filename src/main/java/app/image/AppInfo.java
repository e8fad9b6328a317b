package app.image;

/**
 * Facts about the app the recording SDK runs in.
 */
public final class AppInfo {

    public static final AppInfo INSTANCE = new AppInfo();

    private AppInfo() {
    }

    public String getPackageName() {
        return ContextExtractor.appContext().getPackageName();
    }
}
