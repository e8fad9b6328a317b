package app.modules.ads.core.loader;

/**
 * Keeps the ad SDK's loaders (AdLoaderManagerImpl).
 */
public interface AdLoaderManager {
}
