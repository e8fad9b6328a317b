/*
 * Shows one feed module as a title, a description, a more link and a horizontal row of item cards.
 * bind stores the module, passes it and readSource to the impression view, then fills the row by
 * reusing card views by position, inflating extra ones and removing leftovers. Each card keeps a
 * ModuleItemViewHolder in its view tag, and that holder carries the module, item and source its
 * click listener reads later. readSource is copied during bind, so it must be set before bind is
 * called.
 */
package app.feeds.ui;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.community.app.net.api.StatisticsAPI;
import com.community.app.net.bean.FeedsModuleQualifiedPost;
import com.community.app.net.bean.Interaction;
import com.community.app.statsevent.articleimp.ModuleImpView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.xb.community.R;

import app.util.Logger;
import app.util2.ImageLoader;

public class ModuleViewHolder extends RecyclerView.ViewHolder {
    public ModuleImpView impView;
    public TextView titleText;
    public TextView descText;
    public TextView moreText;
    public HorizontalScrollView scrollView;
    public LinearLayout itemsContainer;
    public FeedsModuleQualifiedPost module;
    public StatisticsAPI.ReadSource readSource;
    public ModuleViewHolder(@NonNull View itemView) {
        super(itemView);
        // bind skips the impression view when this is null.
        impView = BaListModuleHolder.findModuleImpView(itemView);
        titleText = itemView.findViewById(R.id.tv_title);
        descText = itemView.findViewById(R.id.tv_desc);
        moreText = itemView.findViewById(R.id.tv_more);
        scrollView = itemView.findViewById(R.id.scrollView);
        itemsContainer = itemView.findViewById(R.id.items_container);

        // The listener reads module through getModule at click time, so one listener serves every
        // module this holder is later bound to.
        moreText.setOnClickListener(new ModuleMoreClickListener(this));
    }

    public static FeedsModuleQualifiedPost getModule(ModuleViewHolder holder) {
        return holder.module;
    }

    public void bind(FeedsModuleQualifiedPost module) {
        this.module = module;
        if (impView != null) {
            impView.setSource(readSource);
            impView.setModule(this.module);
        }
        titleText.setText(module.getTitle());
        descText.setText(module.getDesc());
        moreText.setText(module.getLinkText() != null ? module.getLinkText() : "");
        FeedsModuleQualifiedPost.Item[] items = module.getItems();
        // With no items the row is only hidden; its old cards stay attached until a later bind
        // with items trims them.
        if (items == null || items.length == 0) {
            itemsContainer.setVisibility(View.GONE);
        } else {
            int k = 0;
            for (int i = 0; i < items.length; i++) {
                FeedsModuleQualifiedPost.Item item = items[i];

                // After this step k equals i + 1, the count of cards filled so far, so child k - 1
                // is the slot for this item.
                k++;
                ModuleItemViewHolder itemViewHolder = null;
                // 复用已有的子 view
                if (k - 1 < itemsContainer.getChildCount()) {
                    View itemView = itemsContainer.getChildAt(k - 1);
                    // A child without a ModuleItemViewHolder tag gets one created and stored, so
                    // later binds reuse it.
                    if (itemView.getTag() instanceof ModuleItemViewHolder) {
                        itemViewHolder = (ModuleItemViewHolder) itemView.getTag();
                    } else {
                        itemViewHolder = new ModuleItemViewHolder(itemView);
                        itemView.setTag(itemViewHolder);
                    }
                }
                if (itemViewHolder == null) {
                    View itemView = LayoutInflater.from(itemsContainer.getContext())
                            .inflate(R.layout.item_feeds_module_qualified_post, itemsContainer, false);
                    itemViewHolder = new ModuleItemViewHolder(itemView);
                    itemView.setTag(itemViewHolder);
                    // New cards get a fixed width, 256 passed through Logger.sp2px, and wrap their
                    // height.
                    int width = (int) Logger.sp2px(this.itemView, 1, 256.0F);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
                    itemsContainer.addView(itemView, lp);
                }
                // These fields must be set on every bind, because a reused card still holds the
                // previous item, and its click listener would report that item.
                itemViewHolder.source = readSource;
                itemViewHolder.module = module;
                itemViewHolder.item = item;
                ImageLoader.loadImage(itemViewHolder.coverImage, item.getImgUrl(), true, true, 0, 0);
                itemViewHolder.titleText.setText(item.getTitle());
                Interaction interaction = item.getInteraction();
                if (interaction != null) {
                    itemViewHolder.likeCountText.setText(interaction.getLikeCnt() + "");
                    itemViewHolder.replyCountText.setText(interaction.getReplyCnt() + "");
                } else {
                    itemViewHolder.likeCountText.setText("");
                    itemViewHolder.replyCountText.setText("");
                }
                // Backgrounds alternate by position: odd k values (the first card, the third card,
                // and so on) get #21232A, and even k values get #2C2E35.
                int color = Color.parseColor(k % 2 == 0 ? "#2C2E35" : "#21232A");
                itemViewHolder.itemView.setBackgroundColor(color);
            }
            // Cards past the last item are removed from the end so indexes stay valid; with 5
            // children and 3 items, index 4 and then index 3 are removed.
            for (int i = itemsContainer.getChildCount() - 1; i >= k; i--) {
                itemsContainer.removeViewAt(i);
            }
            // A reused row is scrolled back to its start.
            scrollView.scrollTo(0, 0);
            itemsContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Plain holder for one card, kept in the card view's tag rather than managed by RecyclerView.
     */
    static class ModuleItemViewHolder{
        public View itemView;
        public SimpleDraweeView coverImage;
        public TextView titleText;
        public TextView likeCountText;
        public TextView replyCountText;
        public FeedsModuleQualifiedPost.Item item;
        public FeedsModuleQualifiedPost module;
        public StatisticsAPI.ReadSource source;
        /**
         * Field initializers run before the constructor body, so setOnClickListener below receives
         * a listener bound to this holder.
         */
        public View.OnClickListener clickListener = new ModuleItemClickListener(this);

        public ModuleItemViewHolder(@NonNull View itemView) {
            this.itemView = itemView;
            coverImage = itemView.findViewById(R.id.sdv_cover);
            titleText = itemView.findViewById(R.id.tv_title);
            likeCountText = itemView.findViewById(R.id.tv_like_cnt);
            replyCountText = itemView.findViewById(R.id.tv_reply_cnt);

            itemView.setOnClickListener(clickListener);
        }

    }
}
