/*
 * Adapts the ba homepage feed list to a RecyclerView, adding five module view types on top of the
 * base feeds adapter. getItemViewType maps each feed to a type, onCreateViewHolder builds the
 * matching view, and onBindViewHolder fills module views after the base binding has run. Post rows
 * switch to a grid layout while the owning fragment is fullscreen. onViewAttachedToWindow keeps
 * posts in single staggered-grid columns while modules span the full width. The owning fragment
 * supplies the ba id, the fullscreen flag and the video click listener.
 */
package app.discover.ba;

import android.content.Intent;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.community.app.net.bean.BaPageV2;
import com.community.app.net.bean.Feed;
import com.community.app.net.bean.FeedsModuleEntry;
import com.community.app.net.bean.FeedsModuleKenoStore;
import com.community.app.net.bean.FeedsModuleLottery;
import com.community.app.net.bean.FeedsModuleMultiRowEntry;
import com.community.app.net.bean.FeedsModulePostAudit;
import com.community.app.views.ba.manage.AuditPostsActivity;
import com.community.app.views.home.BaHomepageKenoStoreView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.xb.community.R;

import app.adapter.FeedsAdapter;
import app.feeds.ui.FeedsPostViewHolder;
import app.feeds.ui.BaFeedsPostViewHolder;
import app.feeds.ui.GridPostViewHolder;
import app.util.Logger;
import app.util2.AppUtils;

import java.util.List;

/**
 * 贴吧feeds 适配器
 */
public class BaFeedsAdapter extends FeedsAdapter<Feed> {

    /**
     * Host fragment, read for the ba id, the fullscreen state and the video listener, and used to
     * launch the audit screen.
     */
    public final BaHomepageFragment owner;

    public BaFeedsAdapter(BaHomepageFragment fragment, List<Feed> items) {
        super(items);
        owner = fragment;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int toFeedIndex(int itemIndex) {
        return super.toFeedIndex(itemIndex);
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    /**
     * Module feeds get their own view types,
     * others by super method
     */
    @Override
    public int getItemViewType(int position) {
        // Positions are mapped to indexes in items first. An index outside the list skips all
        // module checks and falls through to the base type.
        int dataIndex = super.toFeedIndex(position);
        Feed feed = null;
        if (dataIndex >= 0 && dataIndex < items.size()) {
            feed = items.get(dataIndex);
            // Multi-row entries are tested before plain entries, so a feed that is an instance of
            // both gets 3126.
            if (feed instanceof FeedsModuleMultiRowEntry) {
                return 3126;
            } else if (feed instanceof FeedsModuleEntry) {
                return 3127;
            } else if (feed instanceof FeedsModulePostAudit) {
                return 3128;
            }
        }

        if (dataIndex >= 0 && dataIndex < items.size() && items.get(dataIndex) instanceof FeedsModuleKenoStore) {
            return 3129;
        }

        if (dataIndex >= 0 && dataIndex < items.size() && items.get(dataIndex) instanceof FeedsModuleLottery) {
            return 3130;
        }

        // Plain post rows (type 1) become grid rows (type 100) while the owner is fullscreen;
        // other base types pass through unchanged.
        int type = super.getItemViewType(position);
        if (type == 1 && BaHomepageFragment.isFullscreenOf(owner)) {
            type = 100;
        }
        return type;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Grid posts skip the base binding and are bound here with the fixed arguments 7 and 9; a
        // position with no feed behind it binds nothing.
        if (holder instanceof GridPostViewHolder) {
            GridPostViewHolder postHolder = (GridPostViewHolder) holder;
            int dataIndex = super.toFeedIndex(position);
            Feed feed = null;
            if (dataIndex >= 0 && dataIndex < items.size()) {
                feed = items.get(dataIndex);
                postHolder.bind(feed, true, 7, 9);
            }
        } else {
            // For every other holder the base binding runs first, and then module types get their
            // extra content below.
            super.onBindViewHolder(holder, position);

            if (holder.getItemViewType() == 3126) {
                Feed data = getFeed(position);
                if (data instanceof FeedsModuleMultiRowEntry) {
                    BaEntriesView view = ((BaEntriesView) holder.itemView);
                    long baId = BaHomepageFragment.baIdOf(owner);
                    BaPageV2.EntryData.Entry[] entries = ((FeedsModuleMultiRowEntry) data).getEntires();
                    view.baId = baId;
                    view.entries = entries;
                    // Holders are recycled, so old rows are removed before rebuilding; otherwise a
                    // reused view would keep the previous feed's entries.
                    view.container.removeAllViews();
                    if (view.entries != null && view.entries.length != 0) {
                        view.setVisibility(View.VISIBLE);
                        int widthPixels = view.getResources().getDisplayMetrics().widthPixels;
                        // Each entry's width comes from Logger.splitWidth, given 12dp, 2, the
                        // screen width and 4 columns.
                        int itemWidth = Logger.splitWidth((int) Logger.applyDimension(view, TypedValue.COMPLEX_UNIT_DIP, 12.0F), 2, widthPixels, 4);
                        LayoutInflater inflater = LayoutInflater.from(view.getContext());
                        // 每行最多 4 个入口
                        for (int rowStart = 0; rowStart < view.entries.length; rowStart += 4) {
                            // Rows start every 4 entries, and the inner loop stops at the end of
                            // the array. For example, 10 entries give rows at 0, 4 and 8 holding
                            // 4, 4 and 2 views.
                            LinearLayout row = new LinearLayout(view.getContext());
                            row.setOrientation(LinearLayout.HORIZONTAL);
                            Logger.addView(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, view.container, row);
                            for (int column = 0; column < 4 && rowStart + column < view.entries.length; column++) {
                                BaPageV2.EntryData.Entry entry = view.entries[rowStart + column];
                                // Inflated against the entries view only for layout params and not
                                // attached; it is added to the row below with its own params.
                                View entryView = inflater.inflate(R.layout.layout_ba_homepage_multi_row_entry_item, view, false);
                                SimpleDraweeView cover = entryView.findViewById(R.id.sdv_cover);
                                TextView title = entryView.findViewById(R.id.tv_title);
                                cover.getLayoutParams().width = itemWidth;
                                ViewGroup.LayoutParams coverParams = cover.getLayoutParams();
                                // The cover's height is three quarters of its width, so a 200px
                                // item gets a 150px cover.
                                coverParams.height = (int) (itemWidth * 0.75);
                                AppUtils.loadImage(cover, entry.getIcon(), true, true, 0, 0);
                                title.setText(entry.getTitle());
                                entryView.setVisibility(View.VISIBLE);
                                entryView.setTag(entry);
                                entryView.setOnClickListener(view.entryClickListener);
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
                                // Negative 3dp margins on both sides pull neighbouring entries
                                // closer together.
                                params.leftMargin = (int) Logger.applyDimension(view, TypedValue.COMPLEX_UNIT_DIP, -3.0F);
                                params.rightMargin = (int) Logger.applyDimension(view, TypedValue.COMPLEX_UNIT_DIP, -3.0F);
                                row.addView(entryView, params);
                            }
                        }
                    } else {
                        // An empty or missing entry array hides the whole module.
                        view.setVisibility(View.GONE);
                    }
                }

            } else if (holder.getItemViewType() == 3127) {
                Feed data = getFeed(position);

                if (data instanceof FeedsModuleEntry) {
                    BaEntryRowView entriesView = ((BaEntryRowView) holder.itemView);
                    long baId = BaHomepageFragment.baIdOf(owner);
                    BaPageV2.EntryData entryData = ((FeedsModuleEntry) data).getEntryData();
                    entriesView.baId = baId;
                    entriesView.entryData = entryData;
                    // Cleared for the same recycling reason as the multi-row view, before the
                    // entries are re-added.
                    entriesView.container.removeAllViews();
                    if (entriesView.entryData != null && entriesView.entryData.getEntries() != null
                            && entriesView.entryData.getEntries().length != 0) {
                        entriesView.setVisibility(View.VISIBLE);
                        int widthPixels = entriesView.getResources().getDisplayMetrics().widthPixels;
                        // Up to four entries share the screen width equally, and more than four
                        // take 5/23 of it each. On a 1080px screen, 4 entries get 270px each,
                        // while 6 entries get 234px each, making the row 1404px wide, wider than
                        // the screen.
                        int itemWidth = entryData.getEntries().length <= 4 ? widthPixels / 4 : widthPixels * 5 / 23;
                        LayoutInflater inflater = LayoutInflater.from(entriesView.getContext());
                        for (BaPageV2.EntryData.Entry entry : entryData.getEntries()) {
                            View entryView = inflater.inflate(R.layout.layout_ba_homepage_entry_item, entriesView.container, false);
                            SimpleDraweeView cover = entryView.findViewById(R.id.sdv_cover);
                            TextView title = entryView.findViewById(R.id.tv_title);
                            AppUtils.loadImage(cover, entry.getIcon(), true, true, 0, 0);
                            title.setText(entry.getTitle());
                            entryView.setVisibility(View.VISIBLE);
                            entryView.setTag(entry);
                            entryView.setOnClickListener(entriesView.entryClickListener);
                            // All entries go into a single row, each one filling the container's
                            // height.
                            entriesView.container.addView(entryView, new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.MATCH_PARENT));
                        }
                    } else {
                        entriesView.setVisibility(View.GONE);
                    }
                }

            } else if (holder.getItemViewType() == 3128) {

                Feed data = getFeed(position);
                if (data instanceof FeedsModulePostAudit) {
                    BaAuditView auditView = ((BaAuditView) holder.itemView);
                    long baId = BaHomepageFragment.baIdOf(owner);
                    int auditCount = ((FeedsModulePostAudit) data).getAuditCount();
                    // Only the count text is bound here; the click that opens the audit screen is
                    // set once in onCreateViewHolder.
                    auditView.countText.setText(auditView.getResources()
                            .getString(R.string.ba_homepage_post_audit_count_format, auditCount));
                }
            }

            // These are separate ifs rather than else-if, but a holder has one view type, so at
            // most one branch runs.
            if (holder.getItemViewType() == 3129) {

                Feed data = getFeed(position);
                if (data instanceof FeedsModuleKenoStore) {
                    ((BaHomepageKenoStoreView) holder.itemView)
                            .bindStoreWidget(((FeedsModuleKenoStore) data).getStoreWidget());
                }

            }

            if (holder.getItemViewType() == 3130) {
                Feed data = getFeed(position);
                if (data instanceof FeedsModuleLottery) {
                    ((BaLotteryView) holder.itemView).bindWidget(((FeedsModuleLottery) data).getStoreWidget());
                }
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each module type pairs a freshly built custom view with its holder class; the content is
        // filled in later by onBindViewHolder.
        if (viewType == 3126) {
            BaEntriesView itemView = new BaEntriesView(parent.getContext());
            return new BaCardHolder(this, itemView);
        }

        if (viewType == 3127) {
            BaEntryRowView entriesView = new BaEntryRowView(parent.getContext());
            return new BaTitleHolder(this, entriesView);
        }

        if (viewType == 3129) {
            BaHomepageKenoStoreView itemView = new BaHomepageKenoStoreView(parent.getContext());
            return new BaMoreHolder(this, itemView);
        }

        if (viewType == 3130) {
            BaLotteryView itemView = new BaLotteryView(parent.getContext());
            return new RecBaListHolder(this, itemView);
        }

        if (viewType == 3128) {
            BaAuditView auditView = new BaAuditView(parent.getContext());
            // The listener is attached at creation and reads the ba id from the owner at click
            // time. Starting through the owner fragment with request code 1033 routes the result
            // back to that fragment.
            auditView.findViewById(R.id.audit_count).setOnClickListener((v) -> {
                long baId = BaHomepageFragment.baIdOf(owner);
                Intent intent = AuditPostsActivity.createIntent(v.getContext(), baId);
                owner.startActivityForResult(intent, 1033);
            });
            return new RecBaFooterHolder(this, auditView);
        }

        if (viewType == 1) {
            View view = Logger.inflate(parent, R.layout.listitem_ba_feeds_post, parent, false);
            // Post holders share the adapter's view pool, read source and default click listener.
            // Dismiss clicks go to that same listener, and image clicks go to the owner's video
            // listener.
            FeedsPostViewHolder holder = new BaFeedsPostViewHolder(view, viewPool);
            holder.readSource = readSource;
            holder.clickListener = defaultClickListener;
            holder.dismissView.setOnClickListener(holder.clickListener);
            holder.imageClickListener = BaHomepageFragment.videoListenerOf(owner);
            return holder;
        }

        // 贴吧页post网格样式
        if (viewType == 100) {
            // Grid posts get the read source and click listener, but no image click listener is
            // assigned.
            View view = Logger.inflate(parent, R.layout.listitem_grid_feeds_post, parent, false);
            GridPostViewHolder holder = new GridPostViewHolder(view, viewPool);
            holder.readSource = readSource;
            holder.clickListener = defaultClickListener;
            BaHomepageFragment.videoListenerOf(owner);
            return holder;
        }

        return super.onCreateViewHolder(parent, viewType);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);

        // Only staggered-grid layouts are adjusted; other layout managers leave the params
        // untouched.
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams sglp = (StaggeredGridLayoutManager.LayoutParams) lp;
            // Post rows (types 1 and 100) take a single column, and every other type spans all
            // columns.
            if (holder.getItemViewType() == 1 || holder.getItemViewType() == 100) {
                sglp.setFullSpan(false);
            } else {
                sglp.setFullSpan(true);
            }
        }
    }

}
