/*
 * Runs one synchronous POST when an RxJava Observable is subscribed, on the subscribing thread. It
 * builds the request with a Sign header, executes it, and passes the response to a ResponseHandler
 * that checks the status, reads the body, parses it and records a RequestEvent. The parsed value
 * is delivered with onNext, and any failure is reported with onError after handleError saves the
 * failed event. onComplete is called at the end of both paths.
 */
package app.net.http;

import com.community.app.XApplication;
import com.community.app.statsevent.RequestEvent;
import com.xb.topnews.net.core.ObservableAdapter;

import app.util2.AppUtils;
import com.zhy.http.okhttp.builder.PostStringBuilder;
import com.zhy.http.okhttp.request.RequestCall;
import app.util.Logger;

import okhttp3.Response;
import okhttp3.Call;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public final class RequestSubscriber<T> implements ObservableOnSubscribe<T> {

    public final String url;
    public final String requestData;
    public final ResponseParser parser;

    public RequestSubscriber(String url, String postData, ResponseParser<T> parser) {
        this.url = url;
        this.requestData = postData;
        this.parser = parser;
    }

    @Override
    public void subscribe(ObservableEmitter emitter) throws Exception {
        String network = url + ", thread: " + Thread.currentThread().getName();
        final PostStringBuilder builder = new PostStringBuilder();
        builder.url = url;
        builder.content = requestData;
        builder.addHeader("Sign", "placeholder");

        final ResponseHandler handler = new ResponseHandler(parser);
        // The handler keeps the posted body so it can be stored on the RequestEvent.
        handler.request = requestData;

        final RequestCall requestHandle = builder.build();
        Call call = requestHandle.buildCall(null);
        Logger.builder("post: ").append(url)
                .append("\n").append(requestHandle.getRequest().headers())
                .append("\n").append(requestData).toString();
        // The timer starts before execute, so the recorded usedMs includes the network round trip.
        handler.startMs = System.currentTimeMillis();
        int networkType = AppUtils.getNetworkType(XApplication.instance);
        handler.event = new RequestEvent(requestHandle.getRequest().url().toString(), networkType);
        handler.event.request = handler.request;
        try {
            Response response = call.execute();
            // The OkHttp request's id is passed to each handler method as its retryCount argument.
            int retryCount = requestHandle.getOkHttpRequest().getId();
            try {
                // Code -1004 is for a cancelled call, and -1001 is for any status outside 200–299.
                // Parse and server-code errors come from parseResult.
                if (call.isCanceled()) {
                    throw new ObservableAdapter.RequestException(-1004, "G\u1eedi y\u00eau c\u1ea7u th\u1ea5t b\u1ea1i");
                } else if (!handler.validateResponse(response, retryCount)) {
                    throw new ObservableAdapter.RequestException(-1001, "G\u1eedi y\u00eau c\u1ea7u th\u1ea5t b\u1ea1i");
                } else {
                    String result = handler.readResponse(response, retryCount);
                    Object parsedResult = handler.parseResult(result, retryCount);
                    emitter.onNext(parsedResult);
                }
            } catch (Exception e) {
                // handleError saves the event and clears it. The exception is not rethrown from
                // here, so the outer catch only sees failures from execute or getId.
                handler.handleError(call, e, 0);
                emitter.onError(e);
            } finally {
                // The body is closed on every path once a response exists, whether or not parsing
                // succeeded.
                if (response.body() != null) {
                    response.body().close();
                }
            }
        } catch (Exception e) {
            // Here execute itself failed, so there is no response to close.
            handler.handleError(call, e, 0);
            emitter.onError(e);
        }
        emitter.onComplete();
    }

}
