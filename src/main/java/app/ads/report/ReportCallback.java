package app.ads.report;

import com.zhy.http.okhttp.callback.Callback;

import app.util.Logger;
import okhttp3.Call;
import okhttp3.Response;

/**
 * The answer of a tracking url request (util2.AppUtils.reportUrls): only its outcome is logged.
 */
public class ReportCallback extends Callback<Object> {

    @Override
    public Object parseNetworkResponse(Response response, int id) throws Exception {
        return null;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        Logger.message("report url failed: ").append(e.getMessage()).toString();
    }

    @Override
    public void onResponse(Object response, int id) {
    }
}
