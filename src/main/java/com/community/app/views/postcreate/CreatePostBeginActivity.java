/*
 * Shows a bottom-anchored chooser of post types for a ba and hands off to CreatePostActivity.
 * Callers build the launch intent with createIntentForBa, which takes the type codes as given, or
 * with createIntent, which always offers types 1 and 2, adds 3 for managers and 4 for root
 * members, and passes the identity as JSON under extra.jacket. onCreate reads these extras and
 * shows the topic and notice buttons only when types 3 and 4 are present. It then opens type 1 at
 * once and finishes.
 */
package com.community.app.views.postcreate;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.graphics.Color;

import com.community.app.net.bean.Ba;
import com.community.app.net.bean.BaMember;
import com.community.app.net.bean.Identity;
import com.community.app.statsevent.ClickEvent;
import com.xb.community.R;

import app.prefs.AppPrefs;
import app.stats.StatsEvent;
import app.stats.Stats;
import app.net.http.JsonResponseParser;
import app.ui.BaseActivity;

import java.util.ArrayList;

/**
 * @Description 创建帖子 开始页
 */
public class CreatePostBeginActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Buttons for types 1 to 4 plus a close button, bound in onCreate after setContentView and all
     * routed to onClick.
     */
    public View postButton;
    public View questionButton;
    public View topicButton;
    public View noticeButton;
    public View closeButton;

    /**
     * Read from extra.ba; its id is logged with click events and the whole object is passed on to
     * the editor.
     */
    public Ba ba;
    public Identity identity;
    /**
     * Allowed post type codes; contains(3) and contains(4) decide whether the topic and notice
     * buttons are shown.
     */
    public ArrayList<Integer> postTypes;

    /**
     * Copies the int array into an ArrayList because onCreate reads the types back with
     * getIntegerArrayListExtra, e.g. {1, 2, 3} becomes [1, 2, 3]. Only id and name are set on the
     * Ba and no jacket extra is added, so onCreate falls back to the stored login user.
     */
    public static Intent createIntentForBa(Context context, long baId, String baName, int[] postTypes) {
        Intent intent = new Intent(context, CreatePostBeginActivity.class);
        Ba bean = new Ba();
        bean.setBaId(baId);
        bean.setName(baName);
        intent.putExtra("extra.ba", bean);
        ArrayList<Integer> arr = new ArrayList<>();
        for (int n : postTypes) arr.add(n);
        intent.putIntegerArrayListExtra("extra.post_types", arr);
        return intent;
    }

    /**
     * A null member yields [1, 2], and a member who is both manager and root yields [1, 2, 3, 4].
     * The identity is serialized with the shared Gson instance and parsed back with the same
     * instance in onCreate.
     */
    public static Intent createIntent(Context context, Ba ba, BaMember member, Identity identity) {
        Intent intent = new Intent(context, CreatePostBeginActivity.class);
        intent.putExtra("extra.ba", ba);
        ArrayList<Integer> arr = new ArrayList<>();
        arr.add(1);
        arr.add(2);
        if (member != null && member.isManager()){
            arr.add(3);
        }
        if (member != null && member.isRoot()){
            arr.add(4);
        }
        intent.putIntegerArrayListExtra("extra.post_types", arr);
        intent.putExtra("extra.jacket", JsonResponseParser.gson.toJson(identity));
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ba = getIntent().getParcelableExtra("extra.ba");
        postTypes = getIntent().getIntegerArrayListExtra("extra.post_types");
        // A missing or unparsable jacket leaves identity null, and the next check then replaces it
        // with the logged-in user.
        if (getIntent().hasExtra("extra.jacket")){
            String s = getIntent().getStringExtra("extra.jacket");
            try{
                identity = JsonResponseParser.gson.fromJson(s, Identity.class);
            }catch (Exception e){

            }
        }
        if (identity == null){
            identity = AppPrefs.getLoginUser();
        }
        destroyed = false;

        // A transparent background, full width, content height and bottom gravity place the window
        // as a sheet at the screen's bottom edge; the following call makes touches outside it
        // finish the activity.
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams wl = new WindowManager.LayoutParams();
        wl.copyFrom(window.getAttributes());
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wl.gravity = Gravity.BOTTOM;

        window.setAttributes(wl);
        setFinishOnTouchOutside(true);
        setContentView(R.layout.dialog_create_post_begin);
        postButton = findViewById(R.id.post);
        questionButton = findViewById(R.id.question);
        topicButton = findViewById(R.id.topic);
        noticeButton = findViewById(R.id.notic);
        closeButton = findViewById(R.id.close);
        postButton.setOnClickListener(this);
        questionButton.setOnClickListener(this);
        topicButton.setOnClickListener(this);
        noticeButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        // Types 3 and 4 are the codes createIntent adds only for managers and root members.
        boolean manger = postTypes.contains(3);
        topicButton.setVisibility(manger ? View.VISIBLE : View.GONE);
        boolean root = postTypes.contains(4);
        noticeButton.setVisibility(root ? View.VISIBLE : View.GONE);
        // The normal editor (type 1) is opened right away and the activity then finishes, so the
        // screen closes as soon as it is created.
        openPostType(1);
        finish();
    }

    /**
     * Builds the editor intent for the given type and copies any extra.tag from the launching
     * intent. FLAG_ACTIVITY_FORWARD_RESULT makes the editor's result go to whoever started this
     * chooser; onBackPressed then closes the chooser.
     */
    public final void openPostType(int type) {
        Intent intent = CreatePostActivity.createIntent(this, type, ba, identity);
        intent.putExtra("extra.tag", (Parcelable) getIntent().getParcelableExtra("extra.tag"));
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        startActivity(intent);
        onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // Only the post and question buttons record a click event, each tagged with the ba id.
        if (view == postButton) {
            Stats.saveEvents(new StatsEvent[]{new ClickEvent("normal_post_btn", 0,
                    new Object[]{"ba_id", ba.getBaId()})});
            openPostType(1);
        } else if (view == questionButton) {
            Stats.saveEvents(new StatsEvent[]{new ClickEvent("qa_post_btn", 0,
                    new Object[]{"ba_id", ba.getBaId()})});
            openPostType(2);
        } else if (view == topicButton) {
            openPostType(3);
        } else if (view == noticeButton) {
            openPostType(4);
        } else if (view == closeButton) {
            onBackPressed();
        }
    }
}
