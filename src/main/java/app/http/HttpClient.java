package app.http;

import app.api.model.ApiResponse;
import app.provider.lazy.NetworkComponents;

import com.recorder.sdk.core.api.rest.request.QueryParam;
import com.recorder.sdk.core.api.rest.request.call.Request;
import com.recorder.sdk.core.api.rest.request.part.FilePart;
import com.recorder.sdk.core.api.rest.request.part.RequestPart;
import com.recorder.sdk.core.api.rest.request.part.StringPart;

import org.json.JSONObject;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * HTTP client of the recording SDK: sends a {@link Request} asynchronously (JSON body POST,
 * multipart POST of its parts, or GET when it has neither) and tells a {@link ResponseListener}
 * the status and JSON body, on the main thread. Paths are resolved against the manager host of
 * NetworkComponents.handlerConfig. A failed call is retried as many times as the request says.
 */
public class HttpClient {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /** Told of the answer or the failure of one call. */
    public interface ResponseListener {
        void onResponse(ApiResponse response);

        void onError(Exception exception);
    }

    private final OkHttpClient client;

    /** The listeners are told on the main thread: the SDK's callbacks post to their thread's Looper. */
    private static final android.os.Handler MAIN = new android.os.Handler(android.os.Looper.getMainLooper());

    /**
     * The plugged worker: while set (and not shut down) the requests run on it one after the
     * other instead of on OkHttp's dispatcher. SessionManager shuts it down and clears it when a
     * session closes.
     */
    public app.api.executor.WorkerExecutor executor;

    public HttpClient() {
        this(new OkHttpClient.Builder()
                .addInterceptor(new app.net.http.ApiHostInterceptor())
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(120, TimeUnit.SECONDS)
                .build());
    }

    public HttpClient(OkHttpClient client) {
        this.client = client;
    }

    public void send(Request request, ResponseListener listener) {
        call(request, listener, request.retries);
    }

    public void execute(Request request, ResponseListener listener) {
        call(request, listener, request.retries);
    }

    public void enqueue(Request request, ResponseListener listener) {
        call(request, listener, request.retries);
    }

    private void call(final Request request, final ResponseListener listener, final int retriesLeft) {
        final okhttp3.Request httpRequest;
        try {
            httpRequest = build(request);
        } catch (RuntimeException e) {
            listener.onError(e);
            return;
        }
        final Callback callback = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (retriesLeft > 0) {
                    call(request, listener, retriesLeft - 1);
                } else {
                    MAIN.post(() -> listener.onError(e));
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                JSONObject json;
                try (ResponseBody body = response.body()) {
                    String text = body != null ? body.string() : "";
                    json = text.length() > 0 ? new JSONObject(text) : new JSONObject();
                } catch (Exception e) {
                    json = new JSONObject();
                }
                ApiResponse answer = new ApiResponse(response.code(), json);
                MAIN.post(() -> listener.onResponse(answer));
            }
        };
        final app.api.executor.WorkerExecutor worker = executor;
        if (worker != null && !worker.isShutdown()) {
            worker.execute(new Runnable() {
                @Override
                public void run() {
                    Call call = client.newCall(httpRequest);
                    try {
                        callback.onResponse(call, call.execute());
                    } catch (IOException e) {
                        callback.onFailure(call, e);
                    }
                }
            });
        } else {
            client.newCall(httpRequest).enqueue(callback);
        }
    }

    private okhttp3.Request build(Request request) {
        String url = request.url;
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = NetworkComponents.handlerConfig.buildBaseUrl() + url;
        }
        HttpUrl parsed = HttpUrl.parse(url);
        if (parsed == null) {
            throw new IllegalArgumentException("bad url " + url);
        }
        HttpUrl.Builder urlBuilder = parsed.newBuilder();
        for (QueryParam query : request.queries) {
            urlBuilder.addQueryParameter(query.name, query.value);
        }
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(urlBuilder.build());
        if (request.isMultipart()) {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (RequestPart part : request.parts) {
                if (part instanceof FilePart) {
                    FilePart filePart = (FilePart) part;
                    multipart.addFormDataPart(part.name, filePart.file.getName(),
                            RequestBody.create(MediaType.parse("application/octet-stream"), filePart.file));
                } else if (part instanceof StringPart) {
                    multipart.addFormDataPart(part.name, ((StringPart) part).value);
                }
            }
            builder.post(multipart.build());
        } else if (request.body != null) {
            builder.post(RequestBody.create(JSON, request.body));
        } else {
            builder.get();
        }
        return builder.build();
    }
}
