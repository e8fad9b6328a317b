package app.api.client;

import com.zhy.http.okhttp.request.RequestCall;

import app.net.http.RequestCallback;
import app.net.http.ResponseParser;
import app.util2.AppUtils;

/**
 * The JSON POST request helper under the name the manager-apply loader uses.
 */
public class ApiClient {

    public static <T> RequestCall postRequest2(String url, String content, ResponseParser<T> parser, RequestCallback<T> callback) {
        return AppUtils.postRequest(url, content, parser, callback);
    }
}
