package app.lazy.providers;

/**
 * Adds nothing to SdkCore (the SDK API base); a final concrete type of it.
 */
public final class DefaultProvider extends SdkCore {
}
