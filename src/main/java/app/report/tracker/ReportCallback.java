/*
 * Handles the HTTP result of sending one tracker URL. Both failure and success log the URL and
 * then make two reporter calls in a fixed order.
 */
package app.report.tracker;

import app.util.Logger;

import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

public class ReportCallback extends Callback {
    public final ClickTrackReporter store;
    public final String url;

    public ReportCallback(ClickTrackReporter store, String url) {
        this.store = store;
        this.url = url;
    }

    @Override // com.zhy.http.okhttp.callback.Callback
    public Object parseNetworkResponse(Response response, int id) throws Exception {
        // Returns null without reading the response body, so no parsed payload is carried to
        // onResponse.
        return null;
    }

    @Override // com.zhy.http.okhttp.callback.Callback
    public void onError(Call call, Exception e, int id) {
        Logger.message("report: ").append(this.url).append(", error: ").append(e.getMessage()).toString();
        // On an error, onReportError runs before onReportFailure for this URL.
        ClickTrackReporter.onReportError(this.store, this.url);
        ClickTrackReporter.onReportFailure(this.store, this.url);
    }

    @Override // com.zhy.http.okhttp.callback.Callback
    public void onResponse(Object response, int id) {
        Logger.message("report: ").append(this.url).append(", success").toString();
        // On success, onReportSuccess runs before the URL is recorded as sent through
        // markTrackerSent.
        ClickTrackReporter.onReportSuccess(this.store, this.url);
        ClickTrackReporter.markTrackerSent(this.store, this.url);
    }
}
