package com.xb.topnews.live;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import app.keeplive.EmptyActivityFinisher;
import app.keeplive.Logger;

/**
 * Keep-alive page of one pixel (KeepAliveManager starts it while keep-alive blocks the process
 * from being killed). It finishes itself after AUTO_FINISH_MS, or when the user opens the app;
 * the finished flag makes the finish happen once. SsoActivity is the same page under its own name.
 */
public class EmptyActivity extends Activity {

    public static final long AUTO_FINISH_MS = 3000L;

    public boolean finished = false;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public static boolean isFinished(EmptyActivity activity) {
        return activity.finished;
    }

    public static void setFinished(EmptyActivity activity, boolean finished) {
        activity.finished = finished;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.log("KeepLive " + getClass().getSimpleName(), "onCreate");
        Window window = getWindow();
        window.setGravity(Gravity.START | Gravity.TOP);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = 0;
        params.width = 1;
        params.height = 1;
        window.setAttributes(params);
        handler.postDelayed(finisher(), AUTO_FINISH_MS);
    }

    /** Finishes the page once AUTO_FINISH_MS has passed. */
    protected Runnable finisher() {
        return new EmptyActivityFinisher(this);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
