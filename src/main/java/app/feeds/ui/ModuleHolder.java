package app.feeds.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.community.app.net.api.StatisticsAPI;
import com.community.app.net.bean.FeedsModuleTag;
import com.community.app.net.bean.Tag;
import com.community.app.statsevent.articleimp.ModuleImpView;
import com.community.app.views.tag.TagHomepageActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.xb.community.R;

import java.util.Arrays;

import app.util2.AppUtils;
import app.util.Logger;

/**
 * Feed row holder for a tag module. Set readSource before bind, because bind copies it into the
 * impression view and every item holder.
 */
public class ModuleHolder extends RecyclerView.ViewHolder {
    public FeedsModuleTag module;
    public ModuleImpView impView;
    public TextView titleView;
    public TextView moreView;
    public HorizontalScrollView scrollView;
    public LinearLayout itemsContainer;

    public StatisticsAPI.ReadSource readSource;

    public ModuleHolder(@NonNull View itemView) {
        super(itemView);
        impView = findImpView(itemView);
        titleView = itemView.findViewById(R.id.tv_title);
        moreView = itemView.findViewById(R.id.tv_more);
        scrollView = itemView.findViewById(R.id.scrollView);
        itemsContainer = itemView.findViewById(R.id.items_container);

        moreView.setOnClickListener(new TagMoreClickListener(this));
    }

    public static FeedsModuleTag getModule(ModuleHolder holder) {
        return holder.module;
    }

    /**
     * Depth-first search in child order that also checks the view itself. Returns the first match,
     * or null if there is none.
     */
    public static ModuleImpView findImpView(View view) {
        if (view instanceof ModuleImpView) {
            return (ModuleImpView) view;
        } else if (view instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) view;
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                ModuleImpView result = findImpView(child);
                if (result != null) {
                    return result;
                }
            }
        }
        return null;
    }

    /**
     * Lays out the module items by style: 1 uses a horizontal strip of two-item columns, 2 and 3
     * use a grid, and any other value uses a strip of single items.
     */
    public void bind(FeedsModuleTag module) {
        this.module = module;

        // The impression view is optional. Without one, no impression source or module is set.
        if (impView != null) {
            impView.setSource(readSource);
            impView.setModule(this.module);
        }

        titleView.setText(module.getTitle());

        LinearLayout.LayoutParams params;

        switch (module.getStyle()) {
            case 1:
                FeedsModuleTag.Item[] normalModules = module.getItems();
                if (normalModules == null || normalModules.length == 0) {
                    itemsContainer.setVisibility(View.GONE);
                } else {
                    int padding = (int) Logger.applyDimension(itemView, TypedValue.COMPLEX_UNIT_DIP, 7.5f);
                    itemsContainer.setPadding(padding, 0, padding, 0);
                    // The first child's id shows which style's layout fills the container. Views
                    // from another style are dropped rather than rebound with the wrong holder.
                    if (itemsContainer.getChildCount() > 0 && itemsContainer.getChildAt(0).getId() != R.id.module_tag1_double) {
                        itemsContainer.removeAllViews();
                    }
                    int itemCount;
                    // With 8 or more items, each column holds two items. Example: 9 items gives i
                    // = 0, 2, 4, 6, 8, so 5 columns, and the last column has no second item
                    // because 9 is not below 9. With 7 items, each of the 7 columns holds one
                    // item.
                    int step = normalModules.length >= 8 ? 2 : 1;
                    int realItemCount = 0;
                    FeedsModuleTag.Item item1;
                    FeedsModuleTag.Item item2;
                    TagItemHolder holder;
                    for (int i = 0; i < normalModules.length; i+= step) {
                        item1 = normalModules[i];
                        item2 = null;
                        realItemCount++;
                        holder = null;
                        // Child index for this column. With step 2, item i goes in column i / 2.
                        itemCount = i / step;
                        if (itemCount < itemsContainer.getChildCount()) {
                            View itemView = itemsContainer.getChildAt(itemCount);
                            if (itemView.getTag() instanceof TagItemHolder) {
                                holder = (TagItemHolder) itemView.getTag();
                            } else {
                                holder = new TagItemHolder(itemView);
                                itemView.setTag(holder);
                            }
                        }
                        if (holder == null) {
                            View itemView = LayoutInflater.from(itemsContainer.getContext()).inflate(R.layout.item_feeds_module_tag1_double, itemsContainer, false);
                            holder = new TagItemHolder(itemView);
                            itemView.setTag(holder);
                            params = new LinearLayout.LayoutParams((int) Logger.applyDimension(this.itemView, TypedValue.COMPLEX_UNIT_DIP, 101f), ViewGroup.LayoutParams.WRAP_CONTENT);
                            params.leftMargin = (int) Logger.applyDimension(this.itemView, TypedValue.COMPLEX_UNIT_DIP, 4);
                            params.rightMargin = (int) Logger.applyDimension(this.itemView, TypedValue.COMPLEX_UNIT_DIP, 4);
                            itemsContainer.addView(itemView, params);
                        }
                        if (step == 2 && i + 1 < normalModules.length) {
                            item2 = normalModules[i + 1];
                        }
                        holder.readSource = readSource;
                        holder.module = this.module;
                        holder.bind(item1, item2);
                    }
                    // 移除多余的子View
                    for (int i = itemsContainer.getChildCount() - 1; i >= realItemCount; i--) {
                        // Removing from the end keeps the remaining indices valid.
                        itemsContainer.removeViewAt(i);
                    }
                    // Reused rows can keep the scroll offset from a previous module, so the strip
                    // is reset to the start.
                    scrollView.scrollTo(0, 0);
                    itemsContainer.setVisibility(View.VISIBLE);
                }
                break;
            case 2: {
                FeedsModuleTag.Item[] items = module.getItems();
                int maxLines = module.getMaxShowLines();
                if (items == null || items.length == 0) {
                    itemsContainer.setVisibility(View.GONE);
                } else {
                    itemsContainer.setPadding(0, 0, 0, 0);
                    if (itemsContainer.getChildCount() > 0 && itemsContainer.getChildAt(0).getId() != R.id.module_tag_grid) {
                        itemsContainer.removeAllViews();
                    }
                    // Styles 2 and 3 share one grid layout. It is inflated only when the container
                    // is empty and is reused afterwards.
                    View itemView = itemsContainer.getChildCount() > 0 ? itemsContainer.getChildAt(0)
                            : LayoutInflater.from(itemsContainer.getContext()).inflate(R.layout.item_feeds_module_tag_grid, itemsContainer, false);
                    if (itemsContainer.getChildCount() <= 0) {
                        int width = itemsContainer.getResources().getDisplayMetrics().widthPixels;
                        // The grid is given the full screen width in pixels.
                        Logger.addChild(width, ViewGroup.LayoutParams.MATCH_PARENT, itemsContainer, itemView);
                    }
                    // Caps the grid at three items per line. Example: maxLines 2 with 10 items
                    // shows the first 6. A value of 0 or less applies no cap.
                    if (maxLines > 0 && items.length > maxLines * 3) {
                        items = Arrays.copyOf(items, maxLines * 3);
                    }
                    GridView gridView = itemView.findViewById(R.id.module_tag_grid);
                    // A new adapter is set on every bind, so the grid always shows this module's
                    // items.
                    gridView.setAdapter(new TagGridAdapter(items, R.layout.griditem_tag_child));
                    itemsContainer.setVisibility(View.VISIBLE);
                }
                break;
            }
            case 3: {
                FeedsModuleTag.Item[] gridItems = module.getItems();
                int maxShowLines = module.getMaxShowLines();
                if (gridItems == null || gridItems.length == 0) {
                    itemsContainer.setVisibility(View.GONE);
                } else {
                    itemsContainer.setPadding(0, 0, 0, 0);
                    // Same reuse rule as style 2. Only the child layout passed to the adapter
                    // differs.
                    if (itemsContainer.getChildCount() > 0 && itemsContainer.getChildAt(0).getId() != R.id.module_tag_grid) {
                        itemsContainer.removeAllViews();
                    }
                    View itemView = itemsContainer.getChildCount() > 0 ? itemsContainer.getChildAt(0)
                            : LayoutInflater.from(itemsContainer.getContext()).inflate(R.layout.item_feeds_module_tag_grid, itemsContainer, false);
                    if (itemsContainer.getChildCount() <= 0) {
                        int width = itemsContainer.getResources().getDisplayMetrics().widthPixels;
                        Logger.addChild(width, ViewGroup.LayoutParams.MATCH_PARENT, itemsContainer, itemView);
                    }
                    // Same three-per-line cap as style 2.
                    if (maxShowLines > 0 && gridItems.length > maxShowLines * 3) {
                        gridItems = Arrays.copyOf(gridItems, maxShowLines * 3);
                    }
                    GridView gridView = itemView.findViewById(R.id.module_tag_grid);
                    gridView.setAdapter(new TagGridAdapter(gridItems, R.layout.griditem_tag_child2));
                    itemsContainer.setVisibility(View.VISIBLE);
                }
                break;
            }
            default:
                FeedsModuleTag.Item[] defaultModules = module.getItems();
                if (defaultModules == null || defaultModules.length == 0) {
                    itemsContainer.setVisibility(View.GONE);
                } else {
                    int padding = (int) Logger.applyDimension(itemView, TypedValue.COMPLEX_UNIT_DIP, 7.5f);
                    itemsContainer.setPadding(padding, 0, padding, 0);
                    // Single-item strip. Each child is 137dp wide with 2.5dp side margins,
                    // compared with 101dp and 4dp in style 1.
                    if (itemsContainer.getChildCount() > 0 && itemsContainer.getChildAt(0).getId() != R.id.module_tag_double) {
                        itemsContainer.removeAllViews();
                    }
                    int itemCount2;
                    int realItemCount2 = 0;
                    FeedsModuleTag.Item item2_1;
                    TagItemHolder holder2;
                    for (int i = 0; i < defaultModules.length; i++) {
                        item2_1 = defaultModules[i];
                        holder2 = null;
                        itemCount2 = i;
                        realItemCount2++;
                        if (itemCount2 < itemsContainer.getChildCount()) {
                            View itemView = itemsContainer.getChildAt(itemCount2);
                            if (itemView.getTag() instanceof TagItemHolder) {
                                holder2 = (TagItemHolder) itemView.getTag();
                            } else {
                                holder2 = new TagItemHolder(itemView);
                                itemView.setTag(holder2);
                            }
                        }
                        if (holder2 == null) {
                            View itemView = LayoutInflater.from(itemsContainer.getContext()).inflate(R.layout.item_feeds_module_tag_double, itemsContainer, false);
                            holder2 = new TagItemHolder(itemView);
                            itemView.setTag(holder2);
                            params = new LinearLayout.LayoutParams((int) Logger.applyDimension(this.itemView, TypedValue.COMPLEX_UNIT_DIP, 137f), ViewGroup.LayoutParams.WRAP_CONTENT);
                            params.leftMargin = (int) Logger.applyDimension(this.itemView, TypedValue.COMPLEX_UNIT_DIP, 2.5f);
                            params.rightMargin = (int) Logger.applyDimension(this.itemView, TypedValue.COMPLEX_UNIT_DIP, 2.5f);
                            itemsContainer.addView(itemView, params);
                        }
                        holder2.readSource = readSource;
                        holder2.module = this.module;
                        // Only one item per child, so the second slot is always hidden.
                        holder2.bind(item2_1, null);
                    }
                    // 移除多余的子View
                    for (int i = itemsContainer.getChildCount() - 1; i >= realItemCount2; i--) {
                        itemsContainer.removeViewAt(i);
                    }
                    scrollView.scrollTo(0, 0);
                    itemsContainer.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Grid adapter over a fixed array. The array must not be null, since getCount reads its
     * length.
     */
    private static class TagGridAdapter extends BaseAdapter {
        public FeedsModuleTag.Item[] items;
        public int layoutRes;

        public TagGridAdapter(FeedsModuleTag.Item[] items, @LayoutRes int layoutRes) {
            this.items = items;
            this.layoutRes = layoutRes;
        }

        @Override
        public int getCount() {
            return items.length;
        }

        @Override
        public Object getItem(int position) {
            return items[position];
        }

        @Override
        public long getItemId(int position) {
            // Positions serve as ids, so ids are not stable across adapter changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
                // The listener is attached once, when the view is created. It reads the item from
                // the view tag, which is reset on every getView, so a recycled view opens its
                // current item.
                convertView.setOnClickListener(v -> {
                    if (v.getTag() instanceof FeedsModuleTag.Item) {
                        FeedsModuleTag.Item item = (FeedsModuleTag.Item) v.getTag();
                        if (item.getTag() == null) {
                            return;
                        }
                        Intent intent = TagHomepageActivity.createIntent(v.getContext(), item.getTag().getTagId(), item.getTag().getTagType());
                        if (intent == null) {
                            return;
                        }
                        v.getContext().startActivity(intent);
                    }
                });
            }
            SimpleDraweeView cover = convertView.findViewById(R.id.sdv_cover);
            TextView nameView = convertView.findViewById(R.id.tv_name);
            TextView floatTextView = convertView.findViewById(R.id.tv_float_text);
            FeedsModuleTag.Item item = items[position];
            Tag tag = item.getTag();
            if (tag != null) {
                AppUtils.loadImage(cover, tag.getCover(), true, true, 0, 0);
                nameView.setText(tag.getName());
                if (!TextUtils.isEmpty(tag.getFloatTxt())) {
                    floatTextView.setText(tag.getFloatTxt());
                    floatTextView.setVisibility(View.VISIBLE);
                } else {
                    floatTextView.setVisibility(View.GONE);
                }
            } else {
                cover.setImageURI((String) null);
                nameView.setText(null);
                floatTextView.setVisibility(View.GONE);
            }
            // Stores the bound item where the click listener reads it.
            convertView.setTag(item);
            return convertView;
        }
    }

    /**
     * Holds up to two tag slots in one child view. Each slot's view tag holds its bound Item for
     * the shared click listener.
     */
    static class TagItemHolder {
        public View tagView;
        public SimpleDraweeView cover1View;
        public TextView name1View;
        public TextView floatText1View;
        public View tagView2;
        public SimpleDraweeView cover2View;
        public TextView name2View;
        public TextView floatText2View;
        public FeedsModuleTag module;

        public StatisticsAPI.ReadSource readSource;
        public View.OnClickListener clickListener;

        public TagItemHolder(@NonNull View itemView) {
            // One listener instance serves both slots.
            clickListener = new TagItemClickListener(this);
            tagView = itemView.findViewById(R.id.tag_1);
            cover1View = itemView.findViewById(R.id.sdv_cover_1);
            name1View = itemView.findViewById(R.id.tv_name_1);
            floatText1View = itemView.findViewById(R.id.tv_float_text_1);
            tagView2 = itemView.findViewById(R.id.tag_2);
            cover2View = itemView.findViewById(R.id.sdv_cover_2);
            name2View = itemView.findViewById(R.id.tv_name_2);
            tagView.setOnClickListener(clickListener);
            tagView2.setOnClickListener(clickListener);
            floatText2View = itemView.findViewById(R.id.tv_float_text_2);
        }

        /**
         * item1 is required. A null item2 hides the second slot. When an item has no tag, its
         * floating text is hidden.
         */
        public void bind(FeedsModuleTag.Item item1, FeedsModuleTag.Item item2) {
            AppUtils.loadImage(cover1View, item1.getImgUrl(), true, true, 0, 0);
            if (item1.getTag() != null) {
                name1View.setText(item1.getTag().getName());
                if (!TextUtils.isEmpty(item1.getTag().getFloatTxt())) {
                    floatText1View.setText(item1.getTag().getFloatTxt());
                    floatText1View.setVisibility(View.VISIBLE);
                } else {
                    floatText1View.setVisibility(View.GONE);
                }
            } else {
                name1View.setText(null);
                floatText1View.setVisibility(View.GONE);
            }
            tagView.setTag(item1);
            if (item2 != null) {
                AppUtils.loadImage(cover2View, item2.getImgUrl(), true, true, 0, 0);
                if (item2.getTag() != null) {
                    name2View.setText(item2.getTag().getName());
                    if (!TextUtils.isEmpty(item2.getTag().getFloatTxt())) {
                        floatText2View.setText(item2.getTag().getFloatTxt());
                        floatText2View.setVisibility(View.VISIBLE);
                    } else {
                        floatText2View.setVisibility(View.GONE);
                    }
                } else {
                    name2View.setText(null);
                    floatText2View.setVisibility(View.GONE);
                }
                tagView2.setTag(item2);
                tagView2.setVisibility(View.VISIBLE);
            } else {
                tagView2.setVisibility(View.GONE);
            }
        }
    }
}
