package app.net.http;

import com.community.app.XApplication;
import com.community.app.statsevent.RequestEvent;
import com.xb.topnews.net.core.ObservableAdapter;

import app.util2.AppUtils;
import app.http.client.request.builder.RequestBuilder;
import app.http.client.request.call.RequestHandle;
import app.support.text.log.Logger;

import n.H;
import n.M;
import n.f_2;

/**
 * Runs one request synchronously per subscription. It passes either the parsed result or the
 * exception to the emitter.
 */
public final class RequestSubscriber implements j.b.g_2 {

    public final String url;
    public final String requestData;
    public final ResponseParser parser;

    public RequestSubscriber(String url, String postData, ResponseParser parser) {
        this.url = url;
        this.requestData = postData;
        this.parser = parser;
    }

    @Override
    public void a(j.b.f_2 emitter) throws Exception {
        String network = url + ", thread: " + Thread.currentThread().getName();
        final RequestBuilder builder = new RequestBuilder();
        builder.url = url;
        builder.content = requestData;
        builder.addHeader("Sign", "placeholder");

        final ResponseHandler handler = new ResponseHandler(parser);
        // The handler keeps the request body so the recorded event can include it.
        handler.request = requestData;

        final RequestHandle requestHandle = builder.build();
        f_2 call = requestHandle.buildCall(null);
        Logger.builder("post: ").append(url)
                .append("\n").append(requestHandle.request.c)
                .append("\n").append(requestData).toString();
        // Taken after the call is built, so usedMs covers only what follows.
        handler.startMs = System.currentTimeMillis();
        int networkType = AppUtils.getNetworkType(XApplication.instance);
        handler.event = new RequestEvent(requestHandle.request.a.i, networkType);
        handler.event.request = handler.request;
        try {
            M response = call.a();
            int retryCount = requestHandle.options.retryCount;
            try {
                // Checked before the status, so this condition reports -1004 even with a 2xx
                // response.
                if (((H) call).c()) {
                    throw new ObservableAdapter.RequestException(-1004, "G\u1eedi y\u00eau c\u1ea7u th\u1ea5t b\u1ea1i");
                } else if (!handler.validateResponse(response, retryCount)) {
                    // A non-2xx status is reported as -1001.
                    throw new ObservableAdapter.RequestException(-1001, "G\u1eedi y\u00eau c\u1ea7u th\u1ea5t b\u1ea1i");
                } else {
                    String result = handler.readResponse(response, retryCount);
                    Object parsedResult = handler.parseResult(result, retryCount);
                    emitter.a(parsedResult);
                }
            } catch (Exception e) {
                // Failures after a response exists are recorded with retry count 0, like those
                // before it.
                handler.handleError(call, e, 0);
                emitter.a(e);
            } finally {
                // Runs on success and failure alike, closing response.g whenever it is set.
                if (response.g != null) {
                    response.g.close();
                }
            }
        } catch (Exception e) {
            // Failures before any response exists get the same recording and emitter handling.
            handler.handleError(call, e, 0);
            emitter.a(e);
        }
        // Reached after both the success and the error path.
        emitter.a();
    }

}
