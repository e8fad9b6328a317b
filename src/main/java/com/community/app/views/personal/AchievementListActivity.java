/*
 * Lists the achievements handed over in the launching intent as rows in a LinearLayout.
 * createIntent serializes the Achievement array to JSON with the shared Gson instance and onCreate
 * parses it back, so both must use the same extra keys. Each achievement whose getBa() and
 * getMember() are both non-null becomes an inflated row, and the row's tag holds that achievement.
 * If no row is added, the empty ViewStub is inflated.
 */
package com.community.app.views.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.community.app.net.bean.Achievement;
import com.community.app.net.bean.Ba;
import com.community.app.net.bean.BaMember;
import app.net.http.JsonResponseParser;
import app.personal.ui.AchievementClickListener;
import app.prefs.AppPrefs;
import app.ui.BaseActivity;
import app.util2.AppUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.xb.community.R;

public class AchievementListActivity extends BaseActivity {

    /**
     * One listener instance is set on every row, and each row's tag carries its own achievement.
     */
    public View.OnClickListener itemClickListener = new AchievementClickListener(this);

    public static Intent createIntent(Context context, long jacketId, Achievement[] achievements) {
        Intent intent = new Intent(context, AchievementListActivity.class);
        String json = JsonResponseParser.gson.toJson(achievements);
        intent.putExtra("extra.jacket_id", jacketId);
        intent.putExtra("extra.achievement_json", json);
        return intent;
    }

    public LinearLayout container;

    public Achievement[] achievements;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        long jacketId = intent.getLongExtra("extra.jacket_id", 0);
        String json = intent.getStringExtra("extra.achievement_json");
        if (json != null) {
            achievements = JsonResponseParser.gson.fromJson(json, Achievement[].class);
        }
        // A missing extra or a null parse result falls back to an empty array, so the loop below
        // never sees null.
        if (achievements == null) {
            achievements = new Achievement[0];
        }

        setContentView(R.layout.activity_ba_managers);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The title resource depends on whether the extra jacket id equals AppPrefs.getJacketId();
        // a missing extra reads as 0.
        if (jacketId == AppPrefs.getJacketId()) {
            setTitle(R.string.my_achievements_title);
        } else {
            setTitle(R.string.other_achievements_title);
        }

        container = findViewById(R.id.container);
        // Clearing the divider drawable and the show-dividers mode stacks the rows with no
        // separators.
        container.setDividerDrawable(null);
        container.setShowDividers(0);

        if (achievements != null) {
            for (Achievement achievement : achievements) {
                Ba ba = achievement.getBa();
                BaMember ownMember = achievement.getMember();

                // Entries lacking either part are skipped without notice; e.g. three achievements
                // where one has a null member yield two rows.
                if (ba != null && ownMember != null) {
                    View view = getLayoutInflater().inflate(R.layout.listitem_achievement, container, false);
                    SimpleDraweeView leadingView = view.findViewById(R.id.sdv_ba_logo);
                    TextView baNameView = view.findViewById(R.id.tv_ba_name);
                    SimpleDraweeView levelIconView = view.findViewById(R.id.sdv_level_icon);
                    TextView levelTitleView = view.findViewById(R.id.tv_level_title);

                    AppUtils.loadImage(leadingView, ba.getLogo(), true, true, 0, 0);
                    AppUtils.loadImage(levelIconView, ownMember.getLevelIcon(), true, true, 0, 0);

                    // An empty or null level icon or title hides its view instead of leaving a
                    // blank gap.
                    levelIconView.setVisibility(TextUtils.isEmpty(ownMember.getLevelIcon()) ? View.GONE : View.VISIBLE);
                    levelTitleView.setVisibility(TextUtils.isEmpty(ownMember.getLevelTitle()) ? View.GONE : View.VISIBLE);

                    baNameView.setText(ba.getName());
                    levelTitleView.setText(ownMember.getLevelTitle());

                    view.setTag(achievement);
                    view.setOnClickListener(itemClickListener);
                    container.addView(view);
                }
            }
        }

        // Counting the rows actually added, rather than the array length, also shows the empty
        // state when every entry was skipped.
        if (container.getChildCount() == 0) {
            ViewStub emptyView = findViewById(R.id.empty);
            emptyView.inflate();
        }

    }

}
