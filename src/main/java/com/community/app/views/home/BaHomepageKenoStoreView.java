/*
 * Shows one store widget's name and address and opens the widget's link when the store info area
 * is tapped. The constructors inflate the layout and register the click handler. bind() stores the
 * widget and fills in the text. The click handler reads the stored widget each time it runs, so a
 * tap before any bind does nothing.
 */
package com.community.app.views.home;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.community.app.net.bean.BaPageV2;
import com.xb.community.R;

import app.util2.AppUtils;

public class BaHomepageKenoStoreView extends FrameLayout {

    /**
     * Last widget passed to bind. The click handler reads this field at tap time, so binding a new
     * widget changes the link target without registering the listener again.
     */
    public BaPageV2.LotteryStoreWidget widget;
    public TextView storeName;

    public BaHomepageKenoStoreView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public BaHomepageKenoStoreView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BaHomepageKenoStoreView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Every constructor calls this. Inflating with this as root attaches the layout as a child,
     * which is why findViewById on this view finds tv_store_name and store_info.
     */
    public final void initView(Context context) {
        inflate(context, R.layout.layout_ba_homepage_keno_store, this);

        storeName = findViewById(R.id.tv_store_name);

        findViewById(R.id.store_info).setOnClickListener(view -> {
            // Null until bind runs, so taps on an unbound view are ignored.
            if (widget != null) {
                AppUtils.openLink(null, null, widget.getLink(), false);
            }
        });
    }

    /**
     * The widget must be non-null because getStore is called on it directly. When the store is
     * null the text keeps whatever an earlier bind set. A store named "A" at address "B" shows "A
     * B".
     */
    public void bind(BaPageV2.LotteryStoreWidget widget) {
        this.widget = widget;
        BaPageV2.KenoStore store = widget.getStore();

        if (store != null) {
            storeName.setText(store.getName() + " " + store.getAddress());
        }
    }

    // Accessors used by the listener and callback classes of this screen.
    public void bindStoreWidget(BaPageV2.LotteryStoreWidget widget) { bind(widget); }
}
