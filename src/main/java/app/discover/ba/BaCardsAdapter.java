/*
 * Feeds an expandable list with one group per entry of cards. Group rows for the RECENTLY and
 * MAYBE_INTERESTING categories hold their bas themselves, in a horizontal container filled from
 * two view pools that every group holder shares, and these groups report zero children. Other
 * categories list each ba as a child row bound by ChildHolder. Taps on recently items, interesting
 * items and child option buttons all go to the one clickListener, which gets the tapped view
 * carrying a Ba or BaWrapper tag.
 */
package app.discover.ba;

import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util2.ImageLoader;

import com.community.app.net.bean.Ba;
import com.community.app.net.bean.RecBaCardV2;
import com.community.app.net.bean.RecBaCardV2.BaWrapper;
import com.community.app.net.bean.RecBaCardV2.CategoryId;
import com.community.app.views.home.RecBaV2Activity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.xb.community.R;

import app.common.util.view.ViewUtils;

import java.util.LinkedList;
import java.util.List;

public class BaCardsAdapter extends BaseExpandableListAdapter {
    /**
     * Indexed by group position on every call, and stored as given by the constructor, so the
     * caller's list is what the adapter shows.
     */
    public List<RecBaCardV2> cards;

    public BaCardsAdapter(List<RecBaCardV2> cards) {
        this.cards = cards;
    }

    /**
     * Holds one group row's views plus references to the shared pools, and is kept as the row's
     * tag so a recycled row skips the view lookups.
     */
    public static class GroupHolder {
        public View root;
        public TextView categoryText;
        public TextView moreText;
        public View scrollView;
        public LinearLayout container;
        /**
         * The same list objects as the adapter's pools, shared by every group holder, so item
         * views released by one group row can be reused by another.
         */
        public List<View> recentlyViews;
        public List<View> interestingViews;
        public View.OnClickListener clickListener;


        public GroupHolder(View root, List<View> recentlyViewPool, List<View> interestingViewPool) {
            this.root = root;
            this.categoryText = root.findViewById(R.id.tv_category);
            this.moreText = root.findViewById(R.id.tv_more);
            this.scrollView = root.findViewById(R.id.scrollView);
            this.container = root.findViewById(R.id.container);
            this.recentlyViews = recentlyViewPool;
            this.interestingViews = interestingViewPool;
            // The more link opens RecBaV2Activity from the view's own context and does not go
            // through clickListener.
            moreText.setOnClickListener(v -> {
                v.getContext().startActivity(new Intent(v.getContext(), RecBaV2Activity.class));
            });
        }
    }

    /**
     * Binds one child row of a category whose bas are listed as children; the row's option button
     * forwards taps to clickListener.
     */
    public static class ChildHolder {
        public SimpleDraweeView logo;
        public TextView nameView;
        public View pinIcon;
        public View optionButton;
        public View.OnClickListener clickListener;

        public ChildHolder(View root) {
            logo = root.findViewById(R.id.sdv_ba_logo);
            nameView = root.findViewById(R.id.tv_ba_name);
            pinIcon = root.findViewById(R.id.iv_pined);
            optionButton = root.findViewById(R.id.option);
            // The listener is looked up at tap time, so the value getChildView assigns after
            // construction is the one used.
            optionButton.setOnClickListener(v -> {
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            });
        }

        /**
         * Shows the ba's logo and name. The pin mark shows only for a pinned ba in the JOINED
         * category, and the option button is visible only there, kept INVISIBLE elsewhere so the
         * row keeps its layout space. Stops before changing any view when the wrapper has no ba
         * info.
         */
        public void bind(RecBaCardV2 category, RecBaCardV2.BaWrapper ba) {
            Ba baInfo = ba.getBaInfo();
            if (baInfo == null) return;
            ImageLoader.loadImage(logo, baInfo.getLogo(), true, true, 0, 0);
            nameView.setText(baInfo.getName());
            pinIcon.setVisibility(CategoryId.JOINED == category.getCategoryId() && ba.isPin() ? View.VISIBLE : View.GONE);
            optionButton.setVisibility(CategoryId.JOINED == category.getCategoryId() ? View.VISIBLE : View.INVISIBLE);
            // The wrapper tag lets the click handler know which ba the option belongs to;
            // getChildView adds the positions under separate keys.
            optionButton.setTag(ba);
        }
    }

    /**
     * Item views detached from group containers wait here until a later getGroupView call for the
     * same kind of group reuses them; remove(0) takes from the front.
     */
    public List<View> recentlyViewPool = new LinkedList<>();
    public List<View> interestingViewPool = new LinkedList<>();

    @Override
    public int getGroupCount() {
        return cards.size();
    }

    @Override
    public BaWrapper getChild(int groupPosition, int childPosition) {
        // Indexes straight into the card's ba array; only reached for children that
        // getChildrenCount reported, so never for the scrolled categories or a null list.
        return cards.get(groupPosition).getBaList()[childPosition];
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        GroupHolder holder;
        if (convertView == null) {
            convertView = ViewUtils.inflate(parent, R.layout.listitem_my_ba_group, parent, false);
            holder = new GroupHolder(convertView, recentlyViewPool, interestingViewPool);
            // The holder copies the adapter's listener only here, so a listener assigned to the
            // adapter later reaches only rows inflated afterwards.
            holder.clickListener = clickListener;
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }
        RecBaCardV2 category = cards.get(groupPosition);
        holder.categoryText.setText(category.getCategory());
        CategoryId categoryId = category.getCategoryId();
        // Only the two scrolled categories show the horizontal strip; other groups show just the
        // header and get their bas as children.
        if (CategoryId.RECENTLY == categoryId || CategoryId.MAYBE_INTERESTING == categoryId) {
            holder.scrollView.setVisibility(View.VISIBLE);
        } else {
            holder.scrollView.setVisibility(View.GONE);
        }
        // The recently group uses the same tinted background on the row and, further down, on the
        // strip; other groups are white with a transparent strip.
        if (CategoryId.RECENTLY == categoryId) {
            holder.root.setBackgroundColor(Color.parseColor("#fafafa"));
        } else {
            holder.root.setBackgroundColor(Color.WHITE);
        }
        holder.moreText.setVisibility(CategoryId.MAYBE_INTERESTING == categoryId ? View.VISIBLE : View.GONE);

        // return the previously added item views to their pools for reuse
        for (int i = holder.container.getChildCount() - 1; i >= 0; i--) {
            View child = holder.container.getChildAt(i);
            if (child.getId() == R.id.recently) {
                holder.recentlyViews.add(child);
            } else if (child.getId() == R.id.interesting) {
                holder.interestingViews.add(child);
            }
            holder.container.removeViewAt(i);
        }
        if (CategoryId.RECENTLY == category.getCategoryId()) {
            BaWrapper[] wrappers = category.getBaList();
            holder.scrollView.setBackgroundColor(Color.parseColor("#fafafa"));
            // Two cards per screen width: half the width less 15dp, e.g. a 1080 px screen at
            // density 3 gives 540 - 45 = 495 px. widthPixels / 2 is integer division before the
            // float subtraction.
            int itemWidth = (int) (holder.container.getResources().getDisplayMetrics().widthPixels / 2 - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15f, holder.container.getResources().getDisplayMetrics()));
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -23f, holder.container.getResources().getDisplayMetrics());
            LayoutInflater inflater = LayoutInflater.from(holder.container.getContext());
            for (BaWrapper wrapper : wrappers) {
                View v = null;
                // Pooled views are used first; a new item is inflated only when the pool is empty,
                // and it joins the pool the next time this row is rebound.
                if (holder.recentlyViews.size() > 0) {
                    v = holder.recentlyViews.remove(0);
                }
                if (v == null) {
                    v = inflater.inflate(R.layout.item_my_ba_recently, holder.container, false);
                }
                SimpleDraweeView bgCover = v.findViewById(R.id.sdv_cover_bg);
                SimpleDraweeView cover = v.findViewById(R.id.sdv_cover);
                TextView nameView = v.findViewById(R.id.tv_ba_name);
                TextView descView = v.findViewById(R.id.tv_ba_desc);
                TextView memCountView = v.findViewById(R.id.tv_ba_user_count);

                Ba ba = wrapper.getBaInfo();
                ImageLoader.loadImage(bgCover, ba.getCover(), true, true, 0, 0);
                ImageLoader.loadImage(cover, ba.getLogo(), true, true, 0, 0);
                nameView.setText(ba.getName());
                descView.setText(ba.getSign());
                memCountView.setText(memCountView.getResources().getString(R.string.rec_ba_user_count_format, ba.getMemberCnt()));
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The negative top margin pulls each card up by 6dp; margins are set on fresh
                // params for every item, so pooled views carry none over.
                lp.topMargin = (int) ViewUtils.toPixels(holder.container, TypedValue.COMPLEX_UNIT_DIP, -6f);
                lp.bottomMargin = (int) ViewUtils.toPixels(holder.container, TypedValue.COMPLEX_UNIT_DIP, 5f);
                // The click listener reads this Ba tag to know which ba was tapped.
                v.setTag(ba);
                v.setOnClickListener(holder.clickListener);
                holder.container.addView(v, lp);
            }
        } else if (CategoryId.MAYBE_INTERESTING == category.getCategoryId()) {
            BaWrapper[] wrappers = category.getBaList();
            holder.scrollView.setBackgroundColor(Color.TRANSPARENT);
            // Each pair item is the screen width less 100dp, e.g. 1080 - 300 = 780 px at density
            // 3.
            int itemWidth = (int) (holder.container.getResources().getDisplayMetrics().widthPixels - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100f, holder.container.getResources().getDisplayMetrics()));
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -5f, holder.container.getResources().getDisplayMetrics());
            LayoutInflater inflater = LayoutInflater.from(holder.container.getContext());
            final int S = wrappers.length;
            // each item view shows two bas side by side
            for (int i = 0; i < S; i += 2) {
                View v = null;
                if (holder.interestingViews.size() > 0) {
                    v = holder.interestingViews.remove(0);
                }
                if (v == null) {
                    v = inflater.inflate(R.layout.item_my_ba_interesting, holder.container, false);
                }
                View ba1View = v.findViewById(R.id.ba_1);
                SimpleDraweeView ba1Logo = v.findViewById(R.id.sdv_ba_logo_1);
                TextView ba1Name = v.findViewById(R.id.tv_ba_name_1);
                View ba2View = v.findViewById(R.id.ba_2);
                SimpleDraweeView ba2Logo = v.findViewById(R.id.sdv_ba_logo_2);
                TextView ba2Name = v.findViewById(R.id.tv_ba_name_2);
                Ba ba1 = wrappers[i].getBaInfo();
                ImageLoader.loadImage(ba1Logo, ba1.getLogo(), true, true, 0, 0);
                ba1Name.setText(ba1.getName());
                // The Ba tag on each half, not on the item, tells the click listener which of the
                // two bas was tapped.
                ba1View.setTag(ba1);
                if (i + 1 < S) {
                    Ba ba2 = wrappers[i + 1].getBaInfo();
                    ImageLoader.loadImage(ba2Logo, ba2.getLogo(), true, true, 0, 0);
                    ba2Name.setText(ba2.getName());
                    ba2View.setTag(ba2);
                    ba2View.setVisibility(View.VISIBLE);
                } else {
                    ba2View.setVisibility(View.GONE);
                }
                ba1View.setOnClickListener(holder.clickListener);
                ba2View.setOnClickListener(holder.clickListener);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                holder.container.addView(v, lp);
            }
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        ChildHolder holder;
        // As with group rows, the holder is made once per inflated row and kept as its tag.
        if (convertView == null) {
            convertView = ViewUtils.inflate(parent, R.layout.listitem_my_ba_child, parent, false);
            holder = new ChildHolder(convertView);
            holder.clickListener = clickListener;
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }
        holder.bind(cards.get(groupPosition), getChild(groupPosition, childPosition));
        // The positions are stored under id keys beside the wrapper tag, so the click handler can
        // also find the row's place in the list.
        holder.optionButton.setTag(R.id.groupPosition, groupPosition);
        holder.optionButton.setTag(R.id.childPosition, childPosition);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    @Override
    public int getChildrenCount(int groupPosition) {
        RecBaCardV2 category = cards.get(groupPosition);
        CategoryId categoryId = category.getCategoryId();
        // these categories show their bas in the group view instead of as children
        if (CategoryId.RECENTLY == categoryId || CategoryId.MAYBE_INTERESTING == categoryId || category.getBaList() == null)
            return 0;
        // Reached only with a non-null list, so a category without bas yields zero children rather
        // than failing here.
        return category.getBaList().length;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return cards.get(groupPosition);
    }

    /**
     * Shared by every row type; holders take it when they are created, so it should be set before
     * the list first lays out rows.
     */
    public View.OnClickListener clickListener;
}
