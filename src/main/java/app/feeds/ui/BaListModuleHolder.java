/*
 * Fills a recycler row for a feed module of boards: a header with title, description and a "more"
 * link, and a horizontally scrolling strip with one card per item. bindModule reuses the strip's
 * existing child views by position, inflates and sizes new cards only when the module has more
 * items than children, then removes surplus children. Each card keeps its views in an ItemHolder
 * stored as the card's tag, and its ItemClickListener reads the item, module and readSource that
 * binding copies in. Assign readSource before calling bindModule, because bindModule copies it
 * into the impression view and every card.
 */
package app.feeds.ui;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util2.AppUtils;
import com.community.app.net.api.StatisticsAPI;
import com.community.app.net.bean.Ba;
import com.community.app.net.bean.FeedsModuleBa;
import com.community.app.statsevent.articleimp.ModuleImpView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.xb.community.R;

import app.util.Logger;

public class BaListModuleHolder extends RecyclerView.ViewHolder {
    public ModuleImpView impView;
    public TextView titleView;
    public TextView descView;
    public TextView moreView;
    public HorizontalScrollView scrollView;
    public LinearLayout itemsContainer;
    public StatisticsAPI.ReadSource readSource;
    public FeedsModuleBa module;

    /**
     * Depth-first search in child order that returns the view itself if it is a ModuleImpView,
     * else the first match below it. It returns null when the tree has none, and bindModule then
     * skips impression setup.
     */
    public static ModuleImpView findModuleImpView(View view) {
        if (view instanceof ModuleImpView) {
            return (ModuleImpView) view;
        } else if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;
            int childCount = vg.getChildCount();
            for (int i = 0; i < childCount; i++) {
                ModuleImpView impView = findModuleImpView(vg.getChildAt(i));
                if (impView != null) {
                    return impView;
                }
            }
            return null;
        }
        return null;
    }

    public BaListModuleHolder(@NonNull View itemView) {
        super(itemView);
        this.impView = findModuleImpView(itemView);
        this.titleView = itemView.findViewById(R.id.tv_title);
        this.descView = itemView.findViewById(R.id.tv_desc);
        this.moreView = itemView.findViewById(R.id.tv_more);
        this.scrollView = itemView.findViewById(R.id.scrollView);
        this.itemsContainer = itemView.findViewById(R.id.items_container);

        // The listener reads holder.module when the click happens, so it always follows the module
        // bound most recently.
        this.moreView.setOnClickListener(new BaListLinkClickListener(this));
    }

    public void bindModule(FeedsModuleBa module) {
        this.module = module;

        if (this.impView != null) {
            this.impView.setSource(this.readSource);
            this.impView.setModule(this.module);
        }

        this.titleView.setText(module.getTitle());
        this.descView.setText(module.getDesc());
        this.moreView.setText(module.getLinkText() != null ? module.getLinkText() : "");

        FeedsModuleBa.Item[] items = module.getItems();
        // A null or empty item array hides the strip but leaves its old children attached, so the
        // next bind can reuse them.
        if (items != null && items.length != 0) {
            int itemsSize = 0;
            // itemsSize advances together with i, so after the loop it equals items.length and
            // marks where the surplus children start.
            for (int i = 0; i < items.length; i++, itemsSize++) {
                FeedsModuleBa.Item item = items[i];
                ItemHolder holder = null;
                // Children are matched to items by index. A child with no ItemHolder tag gets one
                // built from it, and building it also sizes the media views and attaches the click
                // listener.
                if (i < this.itemsContainer.getChildCount()) {
                    View itemView = this.itemsContainer.getChildAt(i);
                    if (itemView.getTag() instanceof ItemHolder) {
                        holder = (ItemHolder) itemView.getTag();
                    } else {
                        holder = new ItemHolder(itemView);
                        itemView.setTag(holder);
                    }
                }
                // Reached only when the strip has fewer children than items. For example, 5 items
                // over 3 children inflates cards for indices 3 and 4 and appends them.
                if (holder == null) {
                    View itemView = LayoutInflater.from(this.itemsContainer.getContext()).inflate(R.layout.item_feeds_module_ba, this.itemsContainer, false);
                    holder = new ItemHolder(itemView);
                    itemView.setTag(holder);

                    // New cards get a fixed width derived from 204 and margins of 4 on each side,
                    // in dip units. Reused children keep the layout params they already have.
                    int itemWidth = (int) Logger.applyDimension(this.itemView, TypedValue.COMPLEX_UNIT_DIP, 204);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
                    lp.leftMargin = (int) Logger.applyDimension(this.itemView, TypedValue.COMPLEX_UNIT_DIP, 4);
                    lp.rightMargin = (int) Logger.applyDimension(this.itemView, TypedValue.COMPLEX_UNIT_DIP, 4);
                    this.itemsContainer.addView(itemView, lp);
                }

                // Copied on every bind because a reused card may still hold the previous module's
                // values, which its click listener would otherwise log.
                holder.readSource = this.readSource;
                holder.module = this.module;
                holder.item = item;

                Ba boardBean = item.getBaInfo();
                AppUtils.loadImage(holder.coverView, boardBean.getLogo(), true, true, 0, 0);
                holder.userCountView.setText(boardBean.getMemberCnt() + "");
                holder.postCountView.setText(boardBean.getPostCnt() + "");

                // Media previews need at least three pictures, and only the first three are shown.
                // With one or two pictures the whole media row is hidden.
                if (app.bootstrap.AppUtils.lengthOf(item.getPicsList()) >= 3) {
                    holder.mediasLayout.setVisibility(View.VISIBLE);
                    AppUtils.loadImage(holder.media1, item.getPicsList()[0], true, true, 0, 0);
                    AppUtils.loadImage(holder.media2, item.getPicsList()[1], true, true, 0, 0);
                    AppUtils.loadImage(holder.media3, item.getPicsList()[2], true, true, 0, 0);
                } else {
                    holder.mediasLayout.setVisibility(View.GONE);
                }

                holder.nameView.setText(boardBean.getName());
                holder.descView.setText(boardBean.getSign());
            }
            // Removes children from the end down to itemsSize; for example, 5 children and 3 items
            // removes index 4, then index 3. Working backwards keeps the lower indices stable
            // while removing.
            for (int i = this.itemsContainer.getChildCount() - 1; i >= itemsSize; i--) {
                this.itemsContainer.removeViewAt(i);
            }
            // Resets the horizontal scroll so a recycled row does not open at the previous
            // module's position.
            this.scrollView.scrollTo(0, 0);
            this.itemsContainer.setVisibility(View.VISIBLE);

        } else {
            this.itemsContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Per-card view cache kept as the card view's tag. bindModule fills its three binding fields
     * and ItemClickListener reads them.
     */
    static class ItemHolder {
        public SimpleDraweeView coverView;
        public TextView nameView;
        public TextView descView;
        public TextView postCountView;
        public TextView userCountView;
        public View mediasLayout;
        public SimpleDraweeView media1;
        public SimpleDraweeView media2;
        public SimpleDraweeView media3;
        public StatisticsAPI.ReadSource readSource;
        public FeedsModuleBa module;
        public FeedsModuleBa.Item item;

        public View.OnClickListener clickListener = new ItemClickListener(this);

        public ItemHolder(@NonNull View itemView) {
            this.coverView = itemView.findViewById(R.id.sdv_cover);
            this.nameView = itemView.findViewById(R.id.tv_name);
            this.descView = itemView.findViewById(R.id.tv_desc);
            this.postCountView = itemView.findViewById(R.id.tv_post_cnt);
            this.userCountView = itemView.findViewById(R.id.tv_user_cnt);
            this.mediasLayout = itemView.findViewById(R.id.medias_layout);
            this.media1 = itemView.findViewById(R.id.sdv_media1);
            this.media2 = itemView.findViewById(R.id.sdv_media2);
            this.media3 = itemView.findViewById(R.id.sdv_media3);

            // The media size is computed once per card by calcCellSize from a 2 dip gap and a
            // width of 204 less 15 dip. That size is used as both width and height of all three
            // previews, so each preview is square.
            int itemWidth = (int) Logger.applyDimension(itemView, TypedValue.COMPLEX_UNIT_DIP, 204);
            int minGap = (int) Logger.applyDimension(itemView, TypedValue.COMPLEX_UNIT_DIP, 2);
            int totalW = itemWidth - (int) Logger.applyDimension(itemView, TypedValue.COMPLEX_UNIT_DIP, 15);
            int w = Logger.calcCellSize(minGap, 5, totalW, 3);
            this.media1.getLayoutParams().width = w;
            this.media1.getLayoutParams().height = w;
            this.media2.getLayoutParams().width = w;
            this.media2.getLayoutParams().height = w;
            this.media3.getLayoutParams().width = w;
            this.media3.getLayoutParams().height = w;

            itemView.setOnClickListener(this.clickListener);
        }
    }
}
