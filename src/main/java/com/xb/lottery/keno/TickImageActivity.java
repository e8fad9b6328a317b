/*
 * Displays one image, loaded from the URL in the exra.url intent extra, in a window stretched to
 * fill the screen over a transparent background. Tapping the close view runs the normal back
 * handling, while taps on the image itself are consumed.
 */
package com.xb.lottery.keno;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.facebook.drawee.view.SimpleDraweeView;

import app.util2.AppUtils;
import app.ui.ToolbarActivity;

public class TickImageActivity extends ToolbarActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Copies the current attributes first, so that only width and height change when they are
        // applied back.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        setContentView(R.layout.keno_activity_tick_image);
        findViewById(R.id.close).setOnClickListener(v -> {
            onBackPressed();
        });

        SimpleDraweeView image = (SimpleDraweeView) findViewById(R.id.sdv_image);
        // stop the click propagation
        image.setOnClickListener(v -> {});
        // The URL is read under the key exra.url, so callers must put the extra under exactly that
        // name.
        AppUtils.loadImage(image, getIntent().getStringExtra("exra.url"), true, true, 0, 0);
    }
}
