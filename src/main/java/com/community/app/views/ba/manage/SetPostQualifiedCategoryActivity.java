/*
 * Shows a small centred dialog where a manager picks a qualified category for a post and submits
 * it. onCreate reads the ba and post ids from the intent, sizes the window, wires the buttons and
 * then requests the category list for the ba id. The spinner starts empty and shows categoryNames
 * through adapter. When the sure button is pressed, the spinner position indexes categories, and
 * that entry's cat id is posted with the post id. The static accessors expose the lists, adapter,
 * spinner, empty view and destroyed flag to the listener and callback classes.
 */
package com.community.app.views.ba.manage;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.community.app.net.bean.PostQualifiedCategory;
import com.xb.community.R;
import com.xb.topnews.net.bean.EmptyResult;

import app.util.Logger;
import app.ba.manage.callbacks.PostQualifiedCategoryAddCallback;
import app.ba.manage.callbacks.PostQualifiedCategoryLoadCallback;
import app.core.lib.data.http.HttpClient;
import app.net.http.CommonParams;
import app.net.http.JsonResponseParser;
import app.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class SetPostQualifiedCategoryActivity extends BaseActivity {

    public Spinner categorySpinner;
    public View emptyView;
    /**
     * Parallel to categoryNames: the position chosen in the spinner of names is used as an index
     * into this list, so both lists must hold the same categories in the same order.
     */
    public List<PostQualifiedCategory> categories;
    public List<String> categoryNames;
    public ArrayAdapter adapter;
    /**
     * Both ids fall back to 0 when the intent lacks the extra, and a 0 is then sent to the server
     * as is.
     */
    public long baId;
    public long postId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baId = getIntent().getLongExtra("extra.ba_id", 0);
        postId = getIntent().getLongExtra("extra.post_id", 0);

        Window window = getWindow();
        // A colour of 0 is fully transparent, so only the dialog layout's own background is
        // visible.
        window.setBackgroundDrawable(new ColorDrawable(0));

        // Show as a centered dialog, 25dp from the screen edges and at most 320dp wide
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // Starting from the window's current attributes means only width, height and gravity
        // change.
        params.copyFrom(window.getAttributes());
        int space = (int) Logger.applyDimension(SetPostQualifiedCategoryActivity.this, TypedValue.COMPLEX_UNIT_DIP, 25);
        // For example, on a 1080px-wide screen where 25dp is 75px and 320dp is 960px, the width is
        // min(1080 - 150, 960) = 930px; on a 1440px screen it is capped at 960px.
        params.width = Math.min(getResources().getDisplayMetrics().widthPixels - space * 2, (int) Logger.applyDimension(SetPostQualifiedCategoryActivity.this, TypedValue.COMPLEX_UNIT_DIP, 320));
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);

        // A tap outside the dialog finishes the activity, just like the close and cancel buttons.
        setFinishOnTouchOutside(true);

        setContentView(R.layout.dialog_set_post_qualified_category);
        categorySpinner = findViewById(R.id.spinner_category);
        emptyView = findViewById(R.id.empty);

        findViewById(R.id.close).setOnClickListener(v -> SetPostQualifiedCategoryActivity.this.finish());

        findViewById(R.id.btn_cancel).setOnClickListener(v -> SetPostQualifiedCategoryActivity.this.finish());

        findViewById(R.id.btn_sure).setOnClickListener(v -> {
            int selected = categorySpinner.getSelectedItemPosition();
            // getSelectedItemPosition returns -1 when nothing is selected, and the lists stay
            // empty until filled, so in those cases the button does nothing instead of throwing.
            if (selected >= 0 && selected < categories.size()) {
                // Nothing in this class dismisses this dialog after the request, so closing it is
                // left to the add callback.
                showVersionDialog(null, true);
                long selectedPostId = postId;
                int catId = categories.get(selected).getCatId();
                PostQualifiedCategoryAddCallback callback = new PostQualifiedCategoryAddCallback(SetPostQualifiedCategoryActivity.this);
                CommonParams request = new CommonParams("https://api.example/api/manage/ba/set_qualified_post_cat");
                request.params.put("post_id", selectedPostId);
                request.params.put("cat_id", catId);
                Logger.post(EmptyResult.class, request.url, request.toJson().toString(), callback);
            }
        });
        // The lists and adapter are created before the load request goes out, so they already
        // exist whenever its callback runs.
        categories = new ArrayList<>();
        categoryNames = new ArrayList<>();
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, categoryNames);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        categorySpinner.setAdapter(adapter);

        long currentBaId = baId;
        PostQualifiedCategoryLoadCallback loadCallback = new PostQualifiedCategoryLoadCallback(this);
        CommonParams request = new CommonParams("https://api.example/api/manage/ba/post_cat_list");
        request.params.put("ba_id", currentBaId);
        // The parser reads the response's "data" field as an array of PostQualifiedCategory and
        // passes it to loadCallback.
        HttpClient.post(request.url, request.toJson().toString(), new JsonResponseParser(PostQualifiedCategory[].class, "data"), loadCallback);
    }

    public static Intent createIntent(Context context, long baId, long postId) {
        // The extra keys must match the ones read in onCreate, or the ids arrive as 0.
        Intent i = Logger.newIntent(context, SetPostQualifiedCategoryActivity.class, "extra.ba_id", baId);
        i.putExtra("extra.post_id", postId);
        return i;
    }

    // Accessors used by the listener and callback classes of this screen.
    public static ArrayAdapter getAdapter(SetPostQualifiedCategoryActivity owner) { return owner.adapter; }
    public static List<PostQualifiedCategory> getCategories(SetPostQualifiedCategoryActivity owner) { return owner.categories; }
    public static List<String> getCategoryNames(SetPostQualifiedCategoryActivity owner) { return owner.categoryNames; }
    public static Spinner getCategorySpinner(SetPostQualifiedCategoryActivity owner) { return owner.categorySpinner; }
    public static View getEmptyView(SetPostQualifiedCategoryActivity owner) { return owner.emptyView; }
    /**
     * A network response can arrive after the activity is destroyed, so callers can check this
     * flag before touching its views.
     */
    public static boolean isDestroyed(SetPostQualifiedCategoryActivity owner) { return owner.destroyed; }
}
