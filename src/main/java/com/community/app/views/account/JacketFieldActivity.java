/*
 * Shows a bottom-anchored sheet of fields, two per row, and submits the ids of the ones the user
 * picks, at least three. This activity is the ListCallback for the FieldsLoader presenter, so
 * showFields receives the loaded array, keeps it and rebuilds the rows, tagging each cell with its
 * array position. itemClickListener toggles those positions in selectedIds and updates the counter
 * and confirm button. The confirm click maps the positions to field ids for submitFieldIds, whose
 * request handle onDestroy cancels. finish stores a preference flag, which makes
 * shouldShowFieldsTip report false from then on.
 */
package com.community.app.views.account;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.community.app.net.bean.Field;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonElement;
import com.xb.community.R;
import com.xb.topnews.net.bean.EmptyResult;

import app.account.handlers.FieldsLoader;
import app.account.handlers.JacketFieldCallback;
import app.mvp.ListCallback;
import app.mvp.MvpListActivity;
import app.net.http.CommonParams;
import app.net.http.JsonResponseParser;
import app.prefs2.PrefsManager;
import app.util2.AppUtils;
import app.util.Logger;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class JacketFieldActivity extends MvpListActivity<Field[], ListCallback<Field[]>, FieldsLoader>
        implements ListCallback<Field[]>, View.OnClickListener {

    /**
     * Returns true until this activity's finish has stored the flag, then false.
     */
    public static boolean shouldShowFieldsTip() {
        return !PrefsManager.getBoolean("key.set_jacket_fields_showed", false);
    }

    public LinearLayout container;
    public Button sureButton;
    public TextView countText;

    public RequestCall requestHandle;

    public Field[] fields;
    /**
     * Holds positions in fields, not field ids; the confirm click translates them into ids.
     */
    public Set<Integer> selectedIds = new HashSet<>();
    /**
     * This is the length of the last loaded array, used as the denominator of the "selected/total"
     * counter.
     */
    public int totalCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The window is made transparent and stretched to full size with bottom gravity, so only
        // the layout's own views show and they sit against the bottom edge.
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(window.getAttributes());
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);

        // A touch outside the window closes it through finish, which also stores the shown flag.
        setFinishOnTouchOutside(true);

        setContentView(R.layout.activity_jacket_field);
        findViewById(R.id.root).setOnClickListener(this);
        // The layer view gets a listener but has no case in onClick, so taps on it are absorbed
        // instead of reaching root, where a tap goes back.
        findViewById(R.id.layer).setOnClickListener(this);
        container = findViewById(R.id.container);
        sureButton = findViewById(R.id.sure);
        countText = findViewById(R.id.tv_count);
        sureButton.setOnClickListener(this);
        // The button stays disabled until three fields are selected.
        sureButton.setEnabled(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a submit still in flight that submitFieldIds started, and drops the handle.
        if (requestHandle != null) {
            requestHandle.cancel();
            requestHandle = null;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Written after super.finish on every close path (back, outside tap, root tap), so the tip
        // shows only until the sheet has been closed once.
        PrefsManager.putBoolean("key.set_jacket_fields_showed", true);
    }

    @NonNull
    @Override
    public View createContentView() {
        return findViewById(R.id.content);
    }

    @Override
    public FieldsLoader createPresenter() {
        return new FieldsLoader();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.root:
                onBackPressed();
                break;
            case R.id.sure:
                // Builds the id array from the selected positions. With fields [a,b,c,d] and
                // positions {0,2,3}, it sends the ids of a, c and d, in the set's iteration order.
                int[] ids = new int[selectedIds.size()];
                int i = 0;
                for (int index : selectedIds) {
                    ids[i++] = fields[index].getId();
                }
                submitFieldIds(ids);
                break;
        }
    }

    @Override
    public void showFields(Field[] results) {
        this.fields = results;
        totalCount = fields.length;
        // The counter restarts at 0 over the new total; for seven fields it reads "0/7".
        countText.setText(String.format(Locale.ENGLISH, "%d/%d", 0, totalCount));
        container.removeAllViews();
        // Steps two at a time: seven fields give rows at positions 0, 2, 4 and 6, and the last row
        // has only a first cell.
        for (int i = 0; i < results.length; i += 2) {
            View itemView = getLayoutInflater().inflate(R.layout.listitem_jacket_field_pair, container, false);
            View field1 = itemView.findViewById(R.id.field1);
            SimpleDraweeView cover1 = itemView.findViewById(R.id.sdv_cover_1);
            TextView name1 = itemView.findViewById(R.id.tv_name_1);

            Field jacketField = results[i];
            AppUtils.loadImage(cover1, jacketField.getImg(), true, true, 0, 0);
            name1.setText(jacketField.getName());
            // The tag is the array position, which itemClickListener reads back.
            field1.setTag(i);
            field1.setOnClickListener(itemClickListener);

            int index = i + 1;
            if (index < results.length) {
                View field2 = itemView.findViewById(R.id.field2);
                SimpleDraweeView cover2 = itemView.findViewById(R.id.sdv_cover_2);
                TextView name2 = itemView.findViewById(R.id.tv_name_2);

                jacketField = results[index];
                AppUtils.loadImage(cover2, jacketField.getImg(), true, true, 0, 0);
                name2.setText(jacketField.getName());
                field2.setTag(index);
                field2.setOnClickListener(itemClickListener);
            } else {
                // INVISIBLE rather than GONE keeps the empty cell's space in the row.
                itemView.findViewById(R.id.field2).setVisibility(View.INVISIBLE);
            }
            container.addView(itemView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public View.OnClickListener itemClickListener = v -> {
        // The tag set in showFields identifies the cell, and iv_select is looked up inside the
        // tapped cell, so each cell toggles only its own mark.
        int i = (Integer) v.getTag();
        ImageView select = v.findViewById(R.id.iv_select);
        if (selectedIds.contains(i)) {
            // Set has only remove(Object), so the int is boxed and removed as a value, not as a
            // position.
            selectedIds.remove(i);
            select.setVisibility(View.INVISIBLE);
        } else {
            selectedIds.add(i);
            select.setVisibility(View.VISIBLE);
        }
        countText.setText(String.format(Locale.ENGLISH, "%d/%d", selectedIds.size(), totalCount));
        // Three is the minimum: with two selected the counter reads "2/7" and confirm stays
        // disabled.
        sureButton.setEnabled(selectedIds.size() >= 3);
    };

    public void submitFieldIds(int[] ids) {
        // The dialog is shown before the request, and JacketFieldCallback receives this activity
        // so it can act on the result.
        showVersionDialog("", false);
        JacketFieldCallback callback = new JacketFieldCallback(this);
        CommonParams commonParameters = new CommonParams("https://hub.example/api/jacket/fields/update");
        // Gson turns the int array into a JSON array, e.g. [4, 9, 12], stored under field_id_list.
        JsonElement fieldIds = JsonResponseParser.gson.toJsonTree(ids);
        commonParameters.params.put("field_id_list", fieldIds);
        // The handle is kept so onDestroy can cancel the request; setRequestHandle lets a callback
        // replace or clear it.
        requestHandle = Logger.requestJson(EmptyResult.class, commonParameters.url,
                commonParameters.toJson().toString(), callback);
    }

    // Accessors for the callbacks. isActivityDestroyed tells whether the activity is already
    // destroyed (callbacks then leave dialogs, toasts and the screen alone).
    public static boolean isActivityDestroyed(JacketFieldActivity activity) {
        return activity.destroyed;
    }

    public static void setRequestHandle(JacketFieldActivity activity, RequestCall requestHandle) {
        activity.requestHandle = requestHandle;
    }
}
