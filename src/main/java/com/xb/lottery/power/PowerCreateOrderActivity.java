/*
 * Supplies the type-2 details to the generic CreateOrderActivity: the logo, the intent extras used
 * to start it, the order request and the payment intent. placeOrder puts the draw, records, store
 * and coupon into a map and sends it through the navigation service, whose callback receives a
 * KenoOrderStatus read from the "data" field.
 */
package com.xb.lottery.power;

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
import app.component.ComponentRegistry;
import app.net.http.RequestCallback;
import app.keno.ui2.CreateOrderActivity;

import java.util.HashMap;
import java.util.Map;

public class PowerCreateOrderActivity extends CreateOrderActivity<KenoOrderStatus> {
   private static final String EXTRA_SELECTION = "extra.selection";
   private static final String EXTRA_RECORDS = "extra.records";
   private static final String POWER_CREATE_ORDER = "https://lottery.example/api/lottery/power655/create_order";

   @Override public int getLogoResId() {
      return R.mipmap.lottery_ic_power_selection_logo;
   }
   
   /**
    * PowerActivity starts this with the filtered non-empty records as an array; the
    * "extra.records" key matches the one PowerActivity uses.
    */
   public static Intent createIntent(Context context, KenoSelection selection, BetRecord[] records) {
      Intent intent = new Intent(context, PowerCreateOrderActivity.class);
      intent.putExtra(EXTRA_SELECTION, selection);
      intent.putExtra(EXTRA_RECORDS, records);
      return intent;
   }
   
   @Override public void placeOrder(int drawId, BetRecord[] records, int storeId, long couponId,
                                    RequestCallback<KenoOrderStatus> callback) {
      // Shows the progress dialog before the request is sent.
      showVersionDialog(null, false);
      // The naming policy turns record field names into lower case with underscores, so a field
      // named stopBetAt would be sent as stop_bet_at.
      Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
      Map<String, Object> map = new HashMap<>();
      map.put("draw_id", drawId);
      map.put("bet_records", gson.toJsonTree(records));
      map.put("store_id", storeId);
      map.put("coupon_id", couponId);
      ((NavigationService) ComponentRegistry.
            RegistryHolder.instance.getServiceComponent()).request(POWER_CREATE_ORDER, map, callback,
            KenoOrderStatus.class, new String[]{"data"});
   }
   
   /**
    * Payment opens with both the selection and the order status returned by the request.
    */
   @Override public Intent createPayIntent(KenoSelection selection, KenoOrderStatus status) {
      return PaymentActivity.createIntent(this, selection, status);
   }
}
