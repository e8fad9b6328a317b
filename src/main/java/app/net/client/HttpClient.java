package app.net.client;

/**
 * Posts the app's API requests; {@link app.util2.AppUtils#postRequest} and its neighbours under
 * this name. (The recording SDK's own HttpClient is another class.)
 */
public class HttpClient extends app.util2.AppUtils {

    public static <T> com.zhy.http.okhttp.request.RequestCall post(String url, String content,
            app.net.http.ResponseParser<T> parser, app.net.http.RequestCallback<T> callback) {
        return postRequest(url, content, parser, callback);
    }
}
