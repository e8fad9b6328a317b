/*
 * Watches the payment web page for navigation to the pay callback URL and turns it into an
 * outcome: success shows a loading state in the activity, failure returns an error code to the
 * caller and closes the page.
 */
package app.keno.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.xb.lottery.keno.PayWebViewActivity;
import com.xb.lottery.keno.R;
import com.xb.lottery.stats.KenoEvent;

import app.stats.Stats;
import app.stats.StatsEvent;
import app.util.UrlBuilder;
import app.ui.common.ToastHelper;

public class PayCallbackClient extends WebViewClient {

    public final PayWebViewActivity activity;

    public PayCallbackClient(PayWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("ilikekenopay://keno/pay/callback")) {
            Uri uri = Uri.parse(url);
            int errorCode = UrlBuilder.getIntParam(uri, "errorCode", -1);
            // A missing errorCode parameter yields the default -1, which counts as success like 0;
            // a callback with errorCode=5 takes the failure branch.
            if (errorCode == -1 || errorCode == 0) {
                Stats.saveEvents(new StatsEvent[]{new KenoEvent("pay_order", "pay_order_success",
                        null, "order_id", PayWebViewActivity.getOrderId(activity))});
                PayWebViewActivity.setPaid(activity, true);
                // Up navigation is turned off once paid, so the action bar's up button no longer
                // leaves the page.
                activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                PayWebViewActivity.showLoading(activity);
            } else {
                Stats.saveEvents(new StatsEvent[]{new KenoEvent("pay_order", "pay_order_fail", null, "order_id",
                        PayWebViewActivity.getOrderId(activity))});
                ToastHelper.showDefaultToast(view.getContext(), R.string.keno_pay_failed, Toast.LENGTH_LONG);
                Intent intent = new Intent();
                // The caller receives RESULT_CANCELED with the code under extra.error_code.
                intent.putExtra("extra.error_code", errorCode);
                activity.setResult(Activity.RESULT_CANCELED, intent);
                PayWebViewActivity.finishActivity(activity);
            }
            // Returning true stops the WebView from loading the custom-scheme URL itself.
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

}
