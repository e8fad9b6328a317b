package ads.sdk;

/**
 * An extra ad provider handed to the SDK (ProviderRegistry; none are registered).
 */
public interface AdProvider {
}
