package app.lazy.providers;

/**
 * Adds nothing to ProviderBase; a final concrete type of it.
 */
public final class DefaultProvider extends ProviderBase {
}
