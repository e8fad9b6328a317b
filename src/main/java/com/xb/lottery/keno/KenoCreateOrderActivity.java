/*
 * Creates keno orders on top of the generic CreateOrderActivity. createIntent packs the selection
 * and bet records as extras, placeOrder posts the keno id, records, store and coupon to the
 * create-order endpoint and hands the parsed status to the caller's callback, and createPayIntent
 * builds the payment screen's intent from the selection and that status.
 */
package com.xb.lottery.keno;

import android.content.Context;
import android.content.Intent;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.xb.lottery.net.bean.BetRecord;
import com.xb.lottery.net.bean.KenoOrderStatus;
import com.xb.lottery.net.bean.KenoSelection;

import app.component.ComponentRegistry;
import app.net.http.RequestCallback;
import app.keno.ui2.CreateOrderActivity;

import java.util.HashMap;
import java.util.Map;

public class KenoCreateOrderActivity extends CreateOrderActivity<KenoOrderStatus> {

    @Override
    public int getLogoResId() {
        return R.mipmap.keno_ic_selections_icon;
    }

    public static Intent createIntent(
            Context context,
            KenoSelection selection,
            BetRecord[] records
    ) {
        Intent intent = new Intent(context, KenoCreateOrderActivity.class);
        // "extra.records" is the same string as KenoActivity's EXTRA_RECORDS.
        intent.putExtra("extra.selection", selection);
        intent.putExtra("extra.records", records);
        return intent;
    }


    @Override
    public void placeOrder(int kenoId, BetRecord[] records, int storeId, long couponId,
                           RequestCallback<KenoOrderStatus> callback) {
        showVersionDialog(null, false);

        // With LOWER_CASE_WITH_UNDERSCORES each camelCase field of a record is written in
        // snake_case, e.g. fieldName becomes field_name.
        Gson gson = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .create();


        Map<String, Object> params = new HashMap<>();
        params.put("keno_id", kenoId);
        // The records go in as a JSON tree, not a string, so they nest inside the request
        // parameters.
        params.put("bet_records", gson.toJsonTree(records));
        params.put("store_id", storeId);
        params.put("coupon_id", couponId);

        // The response's "data" field is parsed as a KenoOrderStatus and passed to the caller's
        // callback.
        ComponentRegistry.RegistryHolder.instance.getServiceComponent().request(
                "https://community.lottery.example/api/lottery/keno_bet/create_order",
                params,
                callback,
                KenoOrderStatus.class,
                "data"
        );


    }

    @Override
    public Intent createPayIntent(KenoSelection selection, KenoOrderStatus status) {
        return PaymentActivity.createIntent(this, selection, status);
    }
}
