/*
 * Shows a ba's homepage full-screen. On API 23 and later it lays content under a transparent
 * status bar. It then hosts a BaHomepageFragment built from the launching intent's ba id and
 * optional preview post ids. The activity attaches itself to the shared PublishWindowManager on
 * resume and detaches on pause.
 */
package com.community.app.views.ba;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.xb.community.R;

import app.ui.BaseActivity;
import app.shared.ui.image.util.UiUtils;
import app.discover.ba.BaHomepageFragment;
import app.post.ui.PublishWindowManager;
import app.util.Logger;

public class BaHomepageV2Activity extends BaseActivity {
    static {
        BaHomepageV2Activity.class.getName();
    }

    public BaHomepageV2Activity() {
    }

    /**
     * This screen uses the "extra.baid" key, not the "extra.ba_id" key of the detail screens, so
     * intents should come from here or newIntent.
     */
    public static Intent createIntent(Context context, long baId) {
        return Logger.newIntent(context, BaHomepageV2Activity.class, "extra.baid", baId);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_ba_homepage_v2);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //noinspection deprecation
            this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            this.getWindow().setStatusBarColor(Color.TRANSPARENT);
            UiUtils.setStatusBarDarkMode(this, true);
        }

        // A missing ba id becomes 0 and missing preview ids stay null; both are copied into the
        // fragment's arguments under the same keys.
        long baid = this.getIntent().getLongExtra("extra.baid", 0L);
        long[] previewPostIds = this.getIntent().getLongArrayExtra("extra.preview_post_ids");
        Bundle bundle = new Bundle();
        bundle.putLong("extra.baid", baid);
        bundle.putLongArray("extra.preview_post_ids", previewPostIds);
        BaHomepageFragment fragment = new BaHomepageFragment();
        fragment.setArguments(bundle);
        fragment.setUserVisible(true);
        this.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }

    public void onResume() {
        super.onResume();
        // Pairs with the detach in onPause, so the attachment spans only the resumed period.
        PublishWindowManager.getInstance((Context)this).attach(this);
    }

    public void onPause() {
        super.onPause();
        PublishWindowManager.getInstance((Context)this).detach(this);
    }

    // Accessors used by the listener and callback classes of this screen.
    public static Intent newIntent(Context context, long baId) { return createIntent(context, baId); }
}
