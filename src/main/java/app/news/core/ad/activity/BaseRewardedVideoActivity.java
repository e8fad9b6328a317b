/*
 * onCreate reads the source and placement extras, then calls the subclass's createAd, and calls
 * requestAd only if createAd did not finish the screen. onRewarded marks rewarded and sets
 * RESULT_OK. A caller that started this screen with createIntent therefore gets OK only after a
 * reward, and otherwise gets the activity's default result.
 */
package app.news.core.ad.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A screen that loads one rewarded video of a network source and placement (the intent's
 * extras), shows it, and finishes with RESULT_OK once the reward was earned.
 */
public abstract class BaseRewardedVideoActivity extends AppCompatActivity {
    public static final String EXTRA_SOURCE = "extra.source";
    public static final String EXTRA_PLACEMENT = "extra.placement";

    public String source;
    public String placement;
    public boolean rewarded;

    public static Intent createIntent(Context context, Class<? extends BaseRewardedVideoActivity> cls,
                                      String source, String placement) {
        Intent intent = new Intent(context, cls);
        intent.putExtra(EXTRA_SOURCE, source);
        intent.putExtra(EXTRA_PLACEMENT, placement);
        return intent;
    }

    /**
     * Runs after source and placement are set, so it can use both.
     */
    public abstract void createAd();

    public abstract void requestAd();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        source = intent.getStringExtra(EXTRA_SOURCE);
        placement = intent.getStringExtra(EXTRA_PLACEMENT);
        createAd();
        // If createAd already finished the screen, no ad is requested.
        if (!isFinishing()) {
            requestAd();
        }
    }

    public void onRewarded() {
        rewarded = true;
        setResult(Activity.RESULT_OK);
    }
}
