/*
 * Lifecycle contract with initialize and release, implemented by DeferredLinkFetcher.
 */
package app.analytics2;

public interface LinkFetcher {

  void initialize();

  void release();
}
