/*
 * Handles the server reply to one deeplink report. Both outcomes remove the source from the
 * reporter's in-flight set so that source can be sent again. On success the deferred copy is
 * dropped only when a uid existed at send time. A JSON-object reply can update enter_ba_id and
 * enter_dp in AppConstants, then an EmptyEvent is posted, the deferred component's app is marked
 * ready and a login coupon may be requested. On error the reported flag is cleared so that a later
 * send is not suppressed.
 */
package app.analytics2;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.xb.lottery.LotteryApp;
import com.xb.lottery.net.bean.LotteryCoupon;
import com.xb.topnews.analytics.event.AnalyticsDeeplink;

import app.bootstrap.AppConstants;
import app.bootstrap.NavigationService;
import app.event.EmptyEvent;
import app.prefs.DeeplinkDeferStore;
import app.component.ComponentRegistry;
import app.lottery.AppController;
import app.net.http.RequestCallback;
import app.util.Logger;
import org.greenrobot.eventbus.EventBus;

public class DeeplinkReportCallback implements RequestCallback {
    public final DeeplinkReporter reporter;
    public final AnalyticsDeeplink deeplink;
    /**
     * Whether uid was positive when the request was built; it decides whether success removes the
     * deferred deeplink or leaves it for release() to resend once a uid exists.
     */
    public final boolean hasUid;

    public DeeplinkReportCallback(DeeplinkReporter reporter, AnalyticsDeeplink deeplink, boolean hasUid) {
        this.reporter = reporter;
        this.deeplink = deeplink;
        this.hasUid = hasUid;
    }

    @Override
    public void onSuccess(Object result) {
        // The cast relies on the JsonPathParser given to the request producing a JsonElement.
        JsonElement data = (JsonElement)result;

        // Done first, so the source stops counting as in flight whatever the reply contains.
        DeeplinkReporter.getReportedSources(reporter).remove(deeplink.source.name());
        if (hasUid) {
            DeeplinkDeferStore.getInstance(DeeplinkReporter.getContext(reporter)).removeDeferredDeeplink(deeplink);
            Logger.builder("has uid, remove deferredDeeplink, source:").append(deeplink.source.name()).toString();
        } else {
            Logger.builder("no uid, save deferredDeeplink, source:").append(deeplink.source.name()).toString();
        }

        if (data.isJsonObject()) {
            JsonObject jsonObject = data.getAsJsonObject();
            if (jsonObject.has("enter_ba_id")) {
                long enterBaId = jsonObject.get("enter_ba_id").getAsLong();
                // Only a positive id replaces both AppConstants fields; zero or a negative value
                // keeps the previous ones. Likewise, an empty enter_dp below leaves the old value
                // in place.
                if (enterBaId > 0L) {
                    AppConstants.enterBaId = AppConstants.ENTER_BA_ID = enterBaId;
                }
            }

            if (jsonObject.has("enter_dp")) {
                String enterDp = jsonObject.get("enter_dp").getAsString();
                if (!TextUtils.isEmpty(enterDp)) {
                    AppConstants.enterDp = AppConstants.ENTER_DP = enterDp;
                }
            }
        }

        EventBus.getDefault().post(new EmptyEvent());
        // getDeferredComponent returns the first registered DeferredComponent, which is expected
        // here to be an AppController.
        AppController component = (AppController) ComponentRegistry.RegistryHolder.instance.getDeferredComponent();
        component.app.ready = true;
        boolean hasToken = !TextUtils.isEmpty(((NavigationService) ComponentRegistry.RegistryHolder.instance.getServiceComponent()).getToken());
        // A login coupon is requested only when the lottery app is ready, a navigation token
        // exists, and there is no coupon or the current one is already used.
        if (LotteryApp.isReady(component.app) && hasToken) {
            LotteryCoupon coupon = LotteryApp.coupon;
            if (coupon == null || coupon.isUsed()) {
                LotteryApp.requestLoginCoupon();
            }
        }

    }

    @Override
    public void onError(final int errorCode, final String errorMessage) {
        DeeplinkReporter.getReportedSources(reporter).remove(deeplink.source.name());
        // Clearing the flag matters because reportDeeplink skips a deeplink that has no uid and is
        // marked reported; if the flag stayed set, a failed attempt would not be retried until a
        // uid arrives.
        DeeplinkDeferStore.getInstance(DeeplinkReporter.getContext(reporter)).setDeeplinkReported(deeplink, false);
    }
}
