/*
 * Shows the manager applications for one BA and lets a manager pass or refuse each pending one.
 * onCreate builds the RecyclerView, its adapter and a load-more footer. The presenter is created
 * from the "extra.ba_id" extra and delivers results through showApplies, which refills the applies
 * list that the adapter holds by reference. The adapter always appends one footer row after the
 * items. Each row holder keeps its bound apply and any stored request, and handleApply does
 * nothing while a request is still stored.
 */
package com.community.app.views.ba.manage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.community.app.net.bean.BaManagerApply;
import com.facebook.drawee.view.SimpleDraweeView;
import com.xb.community.R;
import com.xb.topnews.net.bean.EmptyResult;

import app.util2.AppUtils;
import app.mvp.PagedListView;
import app.mvp.MvpListActivity;
import app.net.http.CommonParams;
import app.ui.common.LoadMoreFooter;
import app.AppHelper;
import app.ba.manage.callbacks.BaManagerApplyAttachListener;
import app.ba.manage.callbacks.BaManagerApplyLoader;
import app.ba.manage.callbacks.BaManagerApplyStatusCallback;
import app.ba.manage.callbacks.BaManagerApplyViewHolder;
import app.util.Logger;
import com.zhy.http.okhttp.request.RequestCall;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Manage apply list
 */
public class BaManagerAppliesActivity extends MvpListActivity<BaManagerApply[], PagedListView<BaManagerApply[]>, BaManagerApplyLoader> implements PagedListView<BaManagerApply[]> {
    /**
     * Null until onCreate builds it, and loadMore and refresh dereference it, so neither may run
     * before onCreate.
     */
    public LoadMoreFooter listLoader;

    /**
     * Looks up the same recycler view that onCreate uses; findViewById returns null if this runs
     * before setContentView has inflated the layout.
     */
    @Override
    public @NonNull View createContentView(){
        return findViewById(R.id.recyclerview);
    }

    /**
     * No further page is fetched here; a load-more trigger only switches the footer to its end
     * state.
     */
    @Override
    public void loadMore() {
        listLoader.showEnd();
    }

    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public BaManagerAdapter adapter;
    /**
     * The adapter receives this same list instance, so showApplies changes it in place; assigning
     * a new list here would leave the adapter showing the old one.
     */
    public List<BaManagerApply> applies = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceBundle) {
        super.onCreate(savedInstanceBundle);
        setContentView(R.layout.activity_collections);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        recyclerView = findViewById(R.id.recyclerview);

        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        adapter = new BaManagerAdapter(applies);
        recyclerView.setAdapter(adapter);

        // The footer controller is built after the adapter is attached, so it works with the
        // recycler view and layout manager that are already set up.
        listLoader = new LoadMoreFooter(this.recyclerView, layoutManager);
        listLoader.preloadCount = 3;
        adapter.onFooterClick(listLoader.footerView);
    }

    /**
     * Rows are the items in order, followed by one footer row at position items.size().
     */
    public static class BaManagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public List<BaManagerApply> items;
        public FrameLayout footerView;

        public void onFooterClick(View footerView){

        }

        public BaManagerAdapter(List<BaManagerApply> items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            // The extra 1 is the footer row, so an empty list still yields one row; with 3 applies
            // there are 4 rows, where positions 0–2 are applies and 3 is the footer.
            return this.items.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // The footer view type -2 must match the check in onCreateViewHolder; every other
            // position uses type 0.
            if (position == items.size()) {
                return -2;
            } else {
                return 0;
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            if (i == -2) {
                // The footer FrameLayout is created lazily once and stored on the adapter, so
                // later footer holders wrap the same full-width, wrap-height view.
                if (footerView == null) {
                    footerView = new FrameLayout(viewGroup.getContext());
                    footerView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                }
                return new BaManagerApplyViewHolder(this, footerView);
            } else {
                View convertView = Logger.inflate(viewGroup, R.layout.listitem_ba_manager_apply, viewGroup, false);
                return new BaManagerAdapter.ApplyViewHolder(convertView);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Only apply rows are bound, because the footer holder carries no data.
            if (holder instanceof BaManagerAdapter.ApplyViewHolder) {
                BaManagerAdapter.ApplyViewHolder applyViewHolder=(BaManagerAdapter.ApplyViewHolder) holder;
                applyViewHolder.bind(items.get(position));
                // Hides the divider on the last apply row; with 3 items, positions 0 and 1 show it
                // and position 2 hides it.
                applyViewHolder.divider.setVisibility(position < items.size() - 1 ? View.VISIBLE : View.GONE);
            }
        }

        /**
         * Holds the bound apply and any stored request for one row; the static accessors below let
         * the attach listener and status callback read and change this state.
         */
        public static class ApplyViewHolder extends RecyclerView.ViewHolder {
            public View divider;
            public BaManagerApply apply;
            public boolean busy = false;
            public RequestCall request;
            public SimpleDraweeView avatarView;
            public TextView titleView;
            public TextView dateView;
            public TextView reasonView;
            public TextView statusView;
            public View buttonsLayout;
            public Button refuseButton, passButton;

            public ApplyViewHolder(@NonNull View itemView) {
                super(itemView);
                this.avatarView = itemView.findViewById(R.id.sdv_avatar);
                this.titleView = itemView.findViewById(R.id.tv_title);
                this.dateView = itemView.findViewById(R.id.tv_date);
                this.reasonView = itemView.findViewById(R.id.tv_apply_reason);
                this.statusView = itemView.findViewById(R.id.tv_apply_status);
                this.buttonsLayout = itemView.findViewById(R.id.buttons);
                this.refuseButton = itemView.findViewById(R.id.btn_refuse);
                this.passButton = itemView.findViewById(R.id.btn_pass);
                this.divider = itemView.findViewById(R.id.divider);


                itemView.addOnAttachStateChangeListener(new BaManagerApplyAttachListener(this));

                // The listeners read the apply field at click time, so they act on whatever bind
                // stored last. Handle code 2 refuses and 1 passes, the same values bind reads back
                // as status.
                avatarView.setOnClickListener((v)->AppHelper.openPersonalInfo(v.getContext(), apply.getJacketId()));
                refuseButton.setOnClickListener((v)->handleApply(2));
                passButton.setOnClickListener((v)->handleApply(1));

            }

            public void bind(@NonNull BaManagerApply apply) {
                this.apply = apply;

                // Role 1 selects the root format, and any other role selects the manager format;
                // both are filled with the applicant name and the BA name.
                String infoStr=apply.getRoleId()==1?itemView.getResources().getString(R.string.ba_manager_apply_info_root_fomat,apply.getName(),apply.getBaName()):itemView.getResources().getString(R.string.ba_manager_apply_info_manager_fomat,apply.getName(),apply.getBaName());

                SpannableString content = new SpannableString(infoStr);
                // Bolds the first occurrence of each name as found by indexOf, so each name must
                // appear in the formatted string for setSpan to receive a valid range.
                content.setSpan(new StyleSpan(Typeface.BOLD), infoStr.indexOf(apply.getName()), infoStr.indexOf(apply.getName()) + apply.getName().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                content.setSpan(new StyleSpan(Typeface.BOLD), infoStr.indexOf(apply.getBaName()), infoStr.indexOf(apply.getBaName()) + apply.getBaName().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                titleView.setText(content);
                AppUtils.loadImage(this.avatarView, apply.getAvatar(), true, true, 0, 0);
                String reason=apply.getReason();
                //Phone
                if(!TextUtils.isEmpty(apply.getPhone())){
                    // When a phone number is present, it is added after the reason with a newline
                    // between them.
                    reason=Logger.builder(reason,"\n").append(apply.getPhone()).toString();
                }
                this.reasonView.setText(reason);

                // Status 1 shows the passed label, 2 shows the refused label, and any other value
                // shows the action buttons. Every branch sets both visibilities, because recycled
                // holders keep the state of their previous row.
                if (apply.getStatus() == 1) {
                    buttonsLayout.setVisibility(View.GONE);
                    statusView.setVisibility(View.VISIBLE);
                    statusView.setText(R.string.ba_manager_apply_pass_text);
                    statusView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_ba_manager_apply_pass, 0, 0, 0);
                    statusView.setTextColor(itemView.getResources().getColor(R.color.textcolor_primary));
                } else if (apply.getStatus() == 2) {
                    buttonsLayout.setVisibility(View.GONE);
                    statusView.setVisibility(View.VISIBLE);
                    statusView.setText(R.string.ba_manager_apply_refuse_text);
                    statusView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_ba_manager_apply_refuse, 0, 0, 0);
                    statusView.setTextColor(itemView.getResources().getColor(R.color.textcolor_disable));
                } else {
                    buttonsLayout.setVisibility(View.VISIBLE);
                    statusView.setVisibility(View.GONE);
                }

                // The apply time is read as seconds and scaled to milliseconds; the 1000L literal
                // keeps the multiplication in long arithmetic. The date is then formatted
                // day-month-year in the default locale and time zone.
                Date apply_time = new Date(apply.getApplyTime() * 1000L);
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                String timeStr = dateFormat.format(apply_time);
                dateView.setText(timeStr);
            }

            /**
             * Returns early while a request is stored, so repeated taps send one request. It sends
             * the apply id together with the handle code, and it keeps the returned call in
             * request for the callback to see.
             */
            public final void handleApply(int status) {
                if (request != null) return;

                long applyId = apply.getId();
                BaManagerApplyStatusCallback callback = new BaManagerApplyStatusCallback(this, status);
                CommonParams commonParams = new CommonParams("https://app.example/api/ba_manage/handle_ba_manage");
                commonParams.params.put("id", applyId);
                commonParams.params.put("handle", status);
                request = Logger.enqueueRequest(EmptyResult.class, commonParams.path,commonParams.toJson().toString(),callback);
            }
            public static boolean isBusy(ApplyViewHolder owner) { return owner.busy; }
            public static void setBusy(ApplyViewHolder owner, boolean value) { owner.busy = value; }
            public static RequestCall getRequest(ApplyViewHolder owner) { return owner.request; }
            public static void setRequest(ApplyViewHolder owner, RequestCall value) { owner.request = value; }
            public static BaManagerApply getApply(ApplyViewHolder owner) { return owner.apply; }
        }
    }

    /**
     * baId is stored under "extra.ba_id", which createPresenter reads back with a default of 0.
     */
    public static Intent newIntent(Context context, long baId) {
        return Logger.intentWithExtra(context, BaManagerAppliesActivity.class, "extra.ba_id", baId);
    }

    @Override
    public void refresh(){
        listLoader.refreshTapState();
    }

    @Override
    public BaManagerApplyLoader createPresenter() {
        long baId = getIntent().getLongExtra("extra.ba_id", 0);
        return new BaManagerApplyLoader(baId);
    }

    /**
     * A null list leaves the screen empty but still shows the footer, because notifyDataSetChanged
     * redraws every row.
     */
    @Override
    public void showApplies(BaManagerApply[] list) {
        applies.clear();
        if (list != null) {
            applies.addAll(Arrays.asList(list));
        }
        adapter.notifyDataSetChanged();
    }
}
