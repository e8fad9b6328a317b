/*
 * Entry point for the lottery component. It hands out an AppController as its component service
 * and keeps a ready flag. Its config and coupon are static state that BetRecordConfirmBottomView
 * reads. requestLoginCoupon sends a request through the registered NavigationService and gives a
 * CouponListener the result, typed as LotteryCoupon.
 */
package com.xb.lottery;

import android.app.Application;

import com.xb.lottery.net.bean.KenoInitConfig;
import com.xb.lottery.net.bean.LotteryCoupon;
import com.xb.topnews.component.BaseComponentApp;

import app.bootstrap.NavigationService;
import app.lottery.AppController;
import app.lottery.CouponListener;
import app.component.Component;
import app.component.ComponentRegistry;

import java.util.HashMap;

public class LotteryApp implements BaseComponentApp {

    public boolean ready = false;

    public static KenoInitConfig config;

    public static LotteryCoupon coupon;

    @Override
    public void initComponent(Application application) {

    }

    @Override
    public Component getComponentService() {
        // Each call builds a new controller, and each controller holds this instance.
        return new AppController(this);
    }

    public static boolean isReady(LotteryApp lotteryApp) {
        return lotteryApp.ready;
    }

    public static void requestLoginCoupon() {
        CouponListener couponListener = new CouponListener();
        HashMap<String, Object> params = new HashMap<>();
        // The registry's service component must be a NavigationService, or this cast throws.
        NavigationService navigationService = (NavigationService) ComponentRegistry.Holder.INSTANCE.getServiceComponent();
        String[] fields = {"coupon"};
        navigationService.request("https://api.example/api/lottery/newuser/receive_login_coupon", params, couponListener, LotteryCoupon.class, fields);
    }

}
