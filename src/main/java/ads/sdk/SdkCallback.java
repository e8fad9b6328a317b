/*
 * Empty marker type; AdRequester casts instances to RequestFactory.
 */
package ads.sdk;

public interface SdkCallback {
}
