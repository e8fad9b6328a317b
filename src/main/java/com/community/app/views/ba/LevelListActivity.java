/*
 * Shows the level table of one ba as a vertical stack of rows, one per BaLevel. The ba id travels
 * in an intent extra built by newIntent and is read in createPresenter to construct the
 * BaLevelLoader. The loaded array then arrives at showData, which rebuilds the rows inside the
 * container found in onCreate.
 */
package com.community.app.views.ba;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.common.util.CommonUtils;
import app.util2.AppUtils;
import app.mvp.ListCallback;
import app.mvp.MvpListActivity;
import app.ba.feed.BaLevelLoader;
import com.community.app.net.bean.BaLevel;
import com.facebook.drawee.view.SimpleDraweeView;
import com.xb.community.R;

public class LevelListActivity extends MvpListActivity<BaLevel[], ListCallback<BaLevel[]>, BaLevelLoader>
        implements ListCallback<BaLevel[]> {

    public LinearLayout container;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_levels);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        container = findViewById(R.id.container);
    }

    @NonNull
    @Override
    public View createContentView() {
       return findViewById(R.id.content);
    }

    @Override
    public BaLevelLoader createPresenter() {
        // A missing extra yields 0, which is passed to the loader unchanged.
        long baId = getIntent().getLongExtra(EXTRA_BA_ID, 0);
        return new BaLevelLoader(baId);
    }

    @Override
    public void showData(BaLevel[] levels) {
        // Clearing first makes each delivery replace the rows rather than add to the ones already
        // shown.
        container.removeAllViews();
        for (BaLevel level : levels) {
            // Inflated against the container without attaching, so the row gets the container's
            // layout params and is added exactly once, at the end of the loop.
            View item = getLayoutInflater().inflate(R.layout.listitem_level, container, false);
            SimpleDraweeView icon = item.findViewById(R.id.sdv_level_icon);
            TextView value = item.findViewById(R.id.tv_level_value);
            TextView title = item.findViewById(R.id.tv_level_title);
            TextView exp = item.findViewById(R.id.tv_exp);

            AppUtils.loadImage(icon, level.getIcon(), true, true, 0, 0);
            // Prefixes the number, so level 3 is shown as Lv.3.
            value.setText(CommonUtils.newStringBuilder("Lv.").append(level.getLevel()).toString());
            title.setText(level.getTitle());
            exp.setText(String.valueOf(level.getNeedExp()));

            container.addView(item);
        }
    }

    private static final String EXTRA_BA_ID = "extra.ba_id";

    public static Intent newIntent(Context context, long baId) {
        return CommonUtils.newIntent(context, LevelListActivity.class, EXTRA_BA_ID, baId);
    }
}
