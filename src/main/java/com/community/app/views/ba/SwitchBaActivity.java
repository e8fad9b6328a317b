/*
 * Lists the bas loaded by JoinedBaListRequest in a top-anchored, full-width popup and lets one be
 * picked. onCreate styles the window and hands its bas list to BaListAdapter. createPresenter
 * builds the request from the ba id extra, and showData refills that shared list in place, then
 * refreshes the adapter and the count in the title. Item taps go to a SwitchBaItemClickListener
 * given this activity, and createEmptyView supplies an empty-state view whose button opens the
 * main tab screen.
 */
package com.community.app.views.ba;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.common.util.CommonUtils;
import app.util2.AppUtils;
import app.mvp.ListCallback;
import app.mvp.MvpListActivity;
import app.ba.feed.JoinedBaListRequest;
import app.ba.feed.SwitchBaItemClickListener;
import app.stream.ListStream;
import app.stream.ops.StreamMapper;
import com.community.app.net.bean.Ba;
import com.community.app.net.bean.BaInfoWrapper;
import com.community.app.net.bean.RemoteConfig;
import com.community.app.views.MainTabActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.xb.community.R;

import java.util.ArrayList;
import java.util.List;

public class SwitchBaActivity extends MvpListActivity<BaInfoWrapper[], ListCallback<BaInfoWrapper[]>, JoinedBaListRequest>
        implements ListCallback<BaInfoWrapper[]>, View.OnClickListener {

    public TextView titleView;
    public ListView listView;
    /**
     * Shared by reference with the adapter, so it must be changed in place; assigning a new list
     * here would leave the adapter showing the old one.
     */
    public List<Ba> bas;
    public BaListAdapter adapter;

    /**
     * Returns the live list rather than a copy, so callers see later refills made by showData.
     */
    public static List getBaList(SwitchBaActivity activity) {
        return activity.bas;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.cancel) {
            onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Full-width, wrap-content window anchored to the top.
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // Starting from a copy of the current attributes keeps everything else the window already
        // has; only size and gravity are overridden below.
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.TOP;
        window.setAttributes(layoutParams);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        AppUtils.setStatusBarDarkMode(this, true);
        // Touching outside the window finishes the activity, which dismisses the popup.
        setFinishOnTouchOutside(true);

        setContentView(R.layout.activity_switch_ba);

        titleView = findViewById(R.id.title);
        listView = findViewById(R.id.listView);
        // From API 23 the title container's top margin grows by the status bar height, so the
        // title starts below the status bar area.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)findViewById(R.id.title_container).getLayoutParams();
            params.topMargin = params.topMargin + AppUtils.getStatusBarHeight(this);
        }

        findViewById(R.id.cancel).setOnClickListener(this);

        bas = new ArrayList<>();
        adapter = new BaListAdapter(bas);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new SwitchBaItemClickListener(this));
        // Shows a count of 0 until showData replaces it with the number of loaded items.
        titleView.setText(getString(R.string.switch_ba_title_format, 0));
    }

    @Override
    public View createEmptyView() {
        ViewGroup baseView = (ViewGroup) listView.getParent();
        // Inflated with the list's parent for layout params but not attached to it.
        View view = getLayoutInflater().inflate(R.layout.layout_switch_ba_empty, baseView, false);
        View moreButton = view.findViewById(R.id.tv_more);
        moreButton.setOnClickListener((v)->{
            // Opens the main tab screen on the recommended-ba tab, then finishes so this popup
            // does not stay behind it.
            startActivity(MainTabActivity.buildShowTabIntent(view.getContext(), RemoteConfig.HomeTab.HomeTabType.REC_BA.identifier, -1, null));
            finish();
        });
        return view;
    }

    @NonNull
    @Override
    public View createContentView() {
        return findViewById(R.id.listView);
    }

    @Override
    public JoinedBaListRequest createPresenter() {
        // The id is put there by newIntent; a missing extra yields 0.
        long baId = getIntent().getLongExtra(EXTRA_BA_ID, 0);
        return new JoinedBaListRequest(baId);
    }

    private static final String EXTRA_BA_ID = "extra.ba_id";

    public static Intent newIntent(Context context, long baId) {
        return CommonUtils.newIntent(context, SwitchBaActivity.class, EXTRA_BA_ID, baId);
    }

    @Override
    public void showData(BaInfoWrapper[] baInfoWrappers) {
        // The count is the length of the received array; for example, 3 wrappers give the format
        // argument 3.
        titleView.setText(getString(R.string.switch_ba_title_format, baInfoWrappers.length));

        bas.clear();
        // Each wrapper is reduced to its Ba via getBaInfo in array order, so adapter position i
        // matches baInfoWrappers[i].
        bas.addAll(ListStream.of(baInfoWrappers)
                .map((StreamMapper<BaInfoWrapper, Ba>) BaInfoWrapper::getBaInfo)
                .toList());
        // Needed because the list was changed in place; without it the ListView keeps drawing
        // stale rows.
        adapter.notifyDataSetChanged();
    }

    private static class BaListAdapter extends BaseAdapter {

        public List<Ba> bas;

        public BaListAdapter(List<Ba> bas) {
            this.bas = bas;
        }

        @Override
        public int getCount() {
            return bas.size();
        }

        @Override
        public Object getItem(int position) {
            return bas.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the position as the id, so ids do not follow an item across refills.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycles rows. A new row is inflated and its holder stored as the tag only when no
            // convertView is offered; otherwise the stored holder is reused, which avoids repeated
            // findViewById lookups.
            if (convertView == null) {
                convertView = CommonUtils.inflate(parent, R.layout.listitem_switch_ba, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder)convertView.getTag();
            }

            Ba ba = bas.get(position);
            AppUtils.loadImage(holder.logoView, ba.getLogo(), true, true, 0, 0);
            holder.nameView.setText(ba.getName());
            holder.signView.setText(ba.getSign());

            return convertView;
        }

        private static class ViewHolder {
            public SimpleDraweeView logoView;
            public TextView nameView;
            public TextView signView;

            public ViewHolder(View itemView) {
                logoView = itemView.findViewById(R.id.sdv_ba_logo);
                nameView = itemView.findViewById(R.id.tv_ba_name);
                signView = itemView.findViewById(R.id.tv_desc);
            }
        }
    }

    // Accessors used by the listener and callback classes of this screen.
    public static List<Ba> getBas(SwitchBaActivity owner) { return owner.bas; }
}
