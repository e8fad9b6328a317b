/*
 * Order screen built on CreateOrderActivity: createOrderIntent packs the selection and records as
 * extras, placeOrder posts the draw, records, store and coupon ids to a create-order endpoint, and
 * createPayIntent hands the returned KenoOrderStatus to the payment screen. MegaActivity starts it
 * under code 80.
 */
package com.xb.lottery.mega;

import android.content.Context;
import android.content.Intent;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.xb.lottery.keno.PaymentActivity;
import com.xb.lottery.keno.R;
import com.xb.lottery.net.bean.BetRecord;
import com.xb.lottery.net.bean.KenoOrderStatus;
import com.xb.lottery.net.bean.KenoSelection;

import app.bootstrap.NavigationService;
import app.keno.ui2.CreateOrderActivity;
import app.component.ComponentRegistry;
import app.net.http.RequestCallback;

import java.util.HashMap;
import java.util.Map;

public class MegaCreateOrderActivity extends CreateOrderActivity<KenoOrderStatus> {
    @Override
    public int getLogoResId() {
        return R.mipmap.lottery_ic_mega_logo;
    }

    public static Intent createOrderIntent(Context context, KenoSelection selection, BetRecord[] bets) {
        Intent intent = new Intent(context, MegaCreateOrderActivity.class);
        intent.putExtra("extra.selection", selection);
        intent.putExtra("extra.records", bets);
        return intent;
    }

    @Override
    public void placeOrder(int drawId, BetRecord[] records, int storeId, long couponId, RequestCallback<KenoOrderStatus> callback) {
        showVersionDialog(null, false);

        // Snake-case naming makes each record's camelCase fields serialize as
        // lower_case_with_underscores keys, matching the map's own keys; toJsonTree embeds the
        // records as JSON rather than as a string.
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();

        Map<String, Object> params = new HashMap<>();
        params.put("draw_id", drawId);
        params.put("bet_records", gson.toJsonTree(records));
        params.put("store_id", storeId);
        params.put("coupon_id", couponId);
        // Sent through the navigation service with KenoOrderStatus as the result class and the
        // path data; the outcome reaches the given callback.
        String url = "https://lottery-service.example/api/lottery/mega645/create_order";
        ((NavigationService) ComponentRegistry.Holder.INSTANCE.getServiceComponent()).request(
                url, params, callback, KenoOrderStatus.class, new String[]{"data"});
    }

    @Override
    public Intent createPayIntent(KenoSelection selection, KenoOrderStatus order) {
        return PaymentActivity.createIntent(this, selection, order);
    }
}
