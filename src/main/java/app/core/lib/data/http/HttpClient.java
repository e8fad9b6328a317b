package app.core.lib.data.http;

/**
 * app.net.client.HttpClient (post) under the package the qualified-category screen imports.
 */
public class HttpClient extends app.net.client.HttpClient {
}
