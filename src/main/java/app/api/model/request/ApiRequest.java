/*
 * Wraps the recording SDK's Request for multipart calls, passing the body, 0, the query params and
 * the parts to the super constructor in that order.
 */
package app.api.model.request;

import com.recorder.sdk.core.api.rest.request.QueryParam;
import com.recorder.sdk.core.api.rest.request.call.Request;
import com.recorder.sdk.core.api.rest.request.part.RequestPart;

import java.util.List;

/** A multipart recording API call (ApiClient.sendRequest): a {@link Request} of parts. */
public class ApiRequest extends Request {
    public static final Companion companion = new Companion();

    public ApiRequest(String url, List<? extends RequestPart> parts, List<QueryParam> queries, String body) {
        super(url, body, 0, queries, parts);
    }

    /**
     * Offers a static-style factory through the shared companion instance; create only calls the
     * constructor.
     */
    public static final class Companion {
        public ApiRequest create(String url, List<? extends RequestPart> parts, List<QueryParam> queries, String body) {
            return new ApiRequest(url, parts, queries, body);
        }
    }
}
