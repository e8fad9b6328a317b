/*
 * Binds one feeds module row: a title, a "more" link and a horizontal strip of item cards.
 * bindModule stores the module, passes it and the read source to the impression view, then fills
 * the strip. It reuses existing child views first, inflates new cards for the rest and removes
 * leftovers, so a recycled row ends with exactly one card per item. Each card keeps a
 * ModuleItemViewHolder in its view tag. That holder carries the item, module and read source its
 * click listener reads when tapped.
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

import app.shared.common.util.image.ImageUtils;

import com.community.app.net.api.StatisticsAPI;
import com.community.app.net.bean.FeedsModulePost;
import com.community.app.net.bean.Interaction;
import com.community.app.statsevent.articleimp.ModuleImpView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.xb.community.R;

public class FeedsModuleViewHolder extends RecyclerView.ViewHolder {

    public ModuleImpView impView;
    public TextView title;
    public View close;
    public TextView more;
    public HorizontalScrollView scrollView;
    public LinearLayout itemsContainer;

    public FeedsModulePost module;

    public StatisticsAPI.ReadSource readSource;

    public FeedsModuleViewHolder(@NonNull View itemView) {
        super(itemView);
        // May return null; bindModule checks for null before using it.
        impView = BaListModuleHolder.findModuleImpView(itemView);
        title = itemView.findViewById(R.id.tv_title);
        close = itemView.findViewById(R.id.close);
        more = itemView.findViewById(R.id.tv_more);
        scrollView = itemView.findViewById(R.id.scrollView);
        itemsContainer = itemView.findViewById(R.id.items_container);

        // The listener receives this holder itself rather than a module, so it can read whichever
        // module is bound when the click happens.
        more.setOnClickListener(new WebLinkClickListener(this));
    }

    /**
     * readSource must be assigned before this call, because it is copied into the impression view
     * and into every card holder here.
     */
    public void bindModule(FeedsModulePost module) {
        this.module = module;

        if(impView != null) {
            impView.setSource(readSource);
            impView.setModule(this.module);
        }

        title.setText(module.getTitle());
        more.setText(module.getLinkText() != null ? module.getLinkText() : "");

        FeedsModulePost.Item[] items = module.getItems();
        // With no items the strip is only hidden, and its old child views stay in place until a
        // later bind with items trims them.
        if(items == null || items.length == 0) {
            itemsContainer.setVisibility(View.GONE);
        }else {
            // Counts the items bound; after the loop it equals items.length and marks where
            // leftover children start.
            int itemSize = 0;

            for (int i = 0; i < items.length; i++) {
                FeedsModulePost.Item item = items[i];
                itemSize++;

                ModuleItemViewHolder moduleItemVH = null;

                // Reuse an existing child view where there is one
                if(i < itemsContainer.getChildCount()) {
                    View child = itemsContainer.getChildAt(i);
                    // A child that was added without a holder tag gets one built and attached now,
                    // so later binds take the fast path.
                    if(child.getTag() instanceof ModuleItemViewHolder) {
                        moduleItemVH = (ModuleItemViewHolder) child.getTag();
                    }else {
                        moduleItemVH = new ModuleItemViewHolder(child);
                        child.setTag(moduleItemVH);
                    }
                }

                // No child exists at this index, so a new card is inflated and appended; children
                // are filled in order, so index i is always the next free slot.
                if(moduleItemVH == null) {
                    View v = LayoutInflater.from(itemsContainer.getContext()).inflate(R.layout.item_feeds_module_post, itemsContainer, false);
                    moduleItemVH = new ModuleItemViewHolder(v);
                    v.setTag(moduleItemVH);

                    // Cards are 151dp wide with 4dp side margins; at a density of 2.0 this gives
                    // 302px and 8px.
                    int w = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 151, itemView.getResources().getDisplayMetrics());
                    LinearLayout.LayoutParams parmas = new LinearLayout.LayoutParams(w, ViewGroup.LayoutParams.WRAP_CONTENT);
                    parmas.leftMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, itemView.getResources().getDisplayMetrics());
                    parmas.rightMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, itemView.getResources().getDisplayMetrics());
                    itemsContainer.addView(v, parmas);
                }

                // These are the fields the card's click listener reads at tap time, so they are
                // overwritten on every bind of a reused card.
                moduleItemVH.readSource = readSource;
                moduleItemVH.module = this.module;
                moduleItemVH.item = item;

                ImageUtils.loadImage(moduleItemVH.cover, item.getImgUrl(), true, true, 0, 0);
                moduleItemVH.title.setText(item.getTitle());

                Interaction interaction = item.getInteraction();
                if(interaction != null) {
                    moduleItemVH.likeCnt.setText(interaction.getLikeCnt() + "");
                    moduleItemVH.replyCnt.setText(interaction.getReplyCnt() + "");
                }else {
                    moduleItemVH.likeCnt.setText("");
                    moduleItemVH.replyCnt.setText("");
                }
            }

            // Drop the child views left over from a longer module
            for (int i = itemsContainer.getChildCount() - 1; i >= itemSize; i--) {
                // Iterates from the end so removing a view does not shift the indices still to
                // visit; with 5 children and 3 items it removes index 4 and then index 3.
                itemsContainer.removeViewAt(i);
            }

            // A recycled row would otherwise keep the scroll offset of the module it showed
            // before.
            scrollView.scrollTo(0, 0);
            itemsContainer.setVisibility(View.VISIBLE);
        }

        // Set in both branches, so the close view carries the module even when it has no items.
        close.setTag(module);
    }

    /**
     * Per-card state that lives in the card view's tag and is reused across binds; module, item
     * and readSource are left unset until bindModule assigns them.
     */
    static class ModuleItemViewHolder {
        public FeedsModulePost module;
        public FeedsModulePost.Item item;
        public SimpleDraweeView cover;
        public TextView title;
        public TextView likeCnt;
        public TextView replyCnt;

        /**
         * Field initializers run before the constructor body, so the listener already exists when
         * the constructor attaches it to the card view.
         */
        public View.OnClickListener clickListener = new FeedsModuleItemClickListener(this);

        public StatisticsAPI.ReadSource readSource;

        public ModuleItemViewHolder(@NonNull View itemView) {
            cover = itemView.findViewById(R.id.sdv_cover);
            title = itemView.findViewById(R.id.tv_title);
            likeCnt = itemView.findViewById(R.id.tv_like_cnt);
            replyCnt = itemView.findViewById(R.id.tv_reply_cnt);
            itemView.setOnClickListener(clickListener);
        }
    }

    // Accessors used by the listener and callback classes of this screen.
    public static FeedsModulePost getModule(FeedsModuleViewHolder owner) { return owner.module; }
}
