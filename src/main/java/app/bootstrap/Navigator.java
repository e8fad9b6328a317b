package app.bootstrap;

/**
 * Navigation helpers (openLink, openPersonalInfo) under the name the feed holders use; they are
 * AppUtils'.
 */
public class Navigator extends AppUtils {
}
