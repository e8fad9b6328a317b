/*
 * Binds a hashtag module card in a feed list. It fills a title and a horizontal row of hashtag
 * items, each with a cover image and a "#" name. On each bind it reuses the row's child views by
 * position, inflates only the missing ones and trims the extras. Every item keeps a small holder
 * in its view tag, and that holder's click listener reads the readSource, module and item last
 * written into it. The readSource field is public and is copied into the impression view and item
 * holders during bind, so it needs to be set before bind is called.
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

import com.community.app.net.api.StatisticsAPI;
import com.community.app.net.bean.FeedsModuleHashtag;
import com.community.app.statsevent.articleimp.ModuleImpView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.xb.community.R;

import app.util.Logger;
import app.util2.AppUtils;

public class ModuleHashtagHolder extends RecyclerView.ViewHolder {
    public ModuleImpView impView;
    public StatisticsAPI.ReadSource readSource;
    public FeedsModuleHashtag module;
    public TextView titleView;
    public View closeView;
    public HorizontalScrollView scrollView;
    public LinearLayout itemsContainer;

    /**
     * Searches depth-first and returns the first ModuleImpView found, which may be the view
     * itself. It returns null when the subtree has none.
     */
    public static ModuleImpView findImpView(View view) {
        if (view instanceof ModuleImpView) {
            return (ModuleImpView) view;
        } else if (view instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) view;
            for (int i = 0; i < parent.getChildCount(); i++) {
                ModuleImpView v = findImpView(parent.getChildAt(i));
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    public ModuleHashtagHolder(@NonNull View itemView) {
        super(itemView);

        // impView may be null, and bind checks for that before using it.
        this.impView = findImpView(itemView);
        this.titleView = itemView.findViewById(R.id.tv_title);
        this.closeView = itemView.findViewById(R.id.close);
        this.scrollView = itemView.findViewById(R.id.scrollView);
        this.itemsContainer = itemView.findViewById(R.id.items_container);
    }

    public void bind(FeedsModuleHashtag module) {
        this.module = module;

        // The impression view gets the current source and module on every bind, so a recycled card
        // reports the module it now shows.
        if (this.impView != null) {
            this.impView.setSource(readSource);
            this.impView.setModule(this.module);
        }
        this.titleView.setText(module.getTitle());

        FeedsModuleHashtag.Item[] items = module.getItems();
        // A null or empty item array only hides the row. Existing child views stay attached and
        // are reused by the next non-empty bind.
        if (items == null || items.length == 0) {
            this.itemsContainer.setVisibility(View.GONE);
        } else {
            // 添加或者更新每个Item对应的ItemView。
            int count = 0;
            for (int i = 0; i < items.length; i++) {
                FeedsModuleHashtag.Item item = items[i];
                count++;

                HashtagItemHolder itemHolder = null;
                // 如果在当前位置有ItemView，则先使用此View
                if (i < itemsContainer.getChildCount()) {
                    View childView = itemsContainer.getChildAt(i);
                    // A view not yet wrapped gets a holder stored in its tag, so later binds reuse
                    // that holder instead of creating new ones.
                    if (childView.getTag() instanceof HashtagItemHolder) {
                        itemHolder = (HashtagItemHolder) childView.getTag();
                    } else {
                        itemHolder = new HashtagItemHolder(childView);
                        childView.setTag(itemHolder);
                    }
                }
                if (itemHolder == null) {
                    // 需要创建新的ItemView
                    View v = LayoutInflater.from(this.itemsContainer.getContext()).inflate(
                            R.layout.item_feeds_module_hashtag, this.itemsContainer, false);
                    itemHolder = new HashtagItemHolder(v);
                    v.setTag(itemHolder);
                    // New item views get a fixed width of 131 and 4 on each side, all in dip
                    // units, then are appended at the end, which is position i.
                    int width = (int) Logger.applyDimension(this.itemView, TypedValue.COMPLEX_UNIT_DIP, 131);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            width,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.leftMargin = (int) Logger.applyDimension(this.itemView, TypedValue.COMPLEX_UNIT_DIP, 4);
                    params.rightMargin = (int) Logger.applyDimension(this.itemView, TypedValue.COMPLEX_UNIT_DIP, 4);
                    this.itemsContainer.addView(v, params);
                }

                // These fields are overwritten on reuse, so a click on a recycled item acts on the
                // item bound last.
                itemHolder.readSource = this.readSource;
                itemHolder.module = this.module;
                itemHolder.item = item;

                AppUtils.loadImage(itemHolder.coverView, item.getImgUrl(), true, true, 0, 0);
                // When the hashtag or its name is null, nameView is cleared so a reused card does
                // not keep the text it showed before.
                if (item.getHashtag() != null && item.getHashtag().getName() != null) {
                    // A "#" is added only when missing. For example, "travel" becomes "#travel",
                    // while "#travel" stays as it is.
                    String name = item.getHashtag().getName().startsWith("#") ?
                            item.getHashtag().getName() : Logger.newBuilder("#").append(item.getHashtag().getName()).toString();
                    itemHolder.nameView.setText(name);
                } else {
                    itemHolder.nameView.setText(null);
                }
            }

            // 如果某些位置有多余的ItemView，需要移除掉。
            for (int i = itemsContainer.getChildCount() - 1; i >= count; i--) {
                itemsContainer.removeViewAt(i);
            }

            // The row is scrolled back to the start so a recycled card does not open at the old
            // scroll offset.
            this.scrollView.scrollTo(0, 0);
            this.itemsContainer.setVisibility(View.VISIBLE);
        }

        // This is set on every bind, including the empty case, so the close view's tag always
        // holds the module bound last.
        this.closeView.setTag(module);
    }

    /**
     * Holds one item view's widgets and bound data. Each holder passes itself to its own
     * HashtagItemClickListener.
     */
    static class HashtagItemHolder {
        public StatisticsAPI.ReadSource readSource;
        public FeedsModuleHashtag module;
        public FeedsModuleHashtag.Item item;
        public SimpleDraweeView coverView;
        public TextView nameView;
        /**
         * Field initializers run before the constructor body, so the listener already exists when
         * it is attached below.
         */
        public View.OnClickListener clickListener = new HashtagItemClickListener(this);

        public HashtagItemHolder(@NonNull View itemView) {
            this.coverView = itemView.findViewById(R.id.sdv_cover);
            this.nameView = itemView.findViewById(R.id.tv_name);
            itemView.setOnClickListener(this.clickListener);
        }
    }

}
