/*
 * Feeds an ExpandableListView with recommendation cards. Each RecBaCardV2 is a group shown as a
 * category header, and the BaWrapper array from its getBaList supplies the children, shown with
 * logo, name, sign, member count and a join/enter button. Row views are recycled through holders
 * kept in view tags. Every child bind writes the group and child positions into the button's tags,
 * which the shared joinClickListener reads to find the tapped entry. setJoined flips matching
 * entries after a join and redraws.
 */
package app.discover.ba;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.community.app.net.bean.Ba;
import com.community.app.net.bean.RecBaCardV2;
import com.facebook.drawee.view.SimpleDraweeView;
import com.xb.community.R;

import java.util.List;

import app.bootstrap.AppUtils;
import app.util.Logger;

public class RecBaAdapter extends BaseExpandableListAdapter {

    /**
     * Copied into each ChildHolder only when its view is first inflated, so it must be set before
     * the list draws rows; later changes do not reach existing holders.
     */
    public View.OnClickListener joinClickListener;
    /**
     * The list of groups; positions passed to the adapter methods index into it directly.
     */
    public List<RecBaCardV2> cards;

    public RecBaAdapter(List<RecBaCardV2> cards) {
        this.cards = cards;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder holder;
        if (convertView == null) {
            // New rows get a holder, and recycled rows reuse the one stored in their tag.
            convertView = Logger.inflate(parent, R.layout.listitem_rec_ba_child, parent, false);
            holder = new ChildHolder(convertView);

            holder.joinListener = joinClickListener;

            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }

        holder.bind(getChild(groupPosition, childPosition));

        // Positions are rewritten on every bind because a recycled view can move to another row,
        // and click handlers read them back from these tags.
        holder.joinButton.setTag(R.id.groupPosition, groupPosition);
        holder.joinButton.setTag(R.id.childPosition, childPosition);

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        RecBaCardV2 card = this.cards.get(groupPosition);
        // A card with a null Ba list shows no children.
        return card.getBaList() != null ? card.getBaList().length : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.cards.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.cards.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder holder;
        if (convertView == null) {
            convertView = Logger.inflate(parent, R.layout.listitem_rec_ba_group, parent, false);
            holder = new GroupHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }

        final RecBaCardV2 card = this.cards.get(groupPosition);

        // Bind the category information to group item views
        holder.categoryText.setText(card.getCategory());
        // Unknown category ids fall back to the "other" icon.
        if (RecBaCardV2.CategoryId.MAYBE_INTERESTING == card.getCategoryId()) {
            holder.categoryText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_rec_ba_category_maybe_interesting, 0, 0, 0);
        } else if (RecBaCardV2.CategoryId.EMPHASIS == card.getCategoryId()) {
            holder.categoryText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_rec_ba_category_emphasis, 0, 0, 0);
        } else if (RecBaCardV2.CategoryId.HOT == card.getCategoryId()) {
            holder.categoryText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_rec_ba_category_hot, 0, 0, 0);
        } else {
            holder.categoryText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_rec_ba_category_other, 0, 0, 0);
        }

        // Only the first group, at position 0, hides its divider.
        holder.divider.setVisibility(groupPosition <= 0 ? View.GONE : View.VISIBLE);

        return convertView;
    }

    @Override
    public RecBaCardV2.BaWrapper getChild(int groupPosition, int childPosition) {
        // Callers must pass positions within the counts; the returned entry can be null, which
        // setJoined and the click listeners check.
        return cards.get(groupPosition).getBaList()[childPosition];
    }

    /**
     * Marks every row of the board as joined, found by id since the list may have changed since
     * the join was requested, and redraws the list.
     */
    public void setJoined(long baId) {
        // Every group is scanned, so an id that appears in several cards is marked in each.
        for (int g = 0; g < getGroupCount(); g++) {
            for (int c = 0; c < getChildrenCount(g); c++) {
                RecBaCardV2.BaWrapper child = getChild(g, c);
                if (child != null && child.getBaInfo() != null && child.getBaInfo().getBaId() == baId) {
                    child.setJoined(true);
                }
            }
        }
        notifyDataSetChanged();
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
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Keeps child rows enabled so the list passes child clicks to its OnChildClickListener.
        return true;
    }

    public static class ChildHolder {
        public SimpleDraweeView logo;
        public TextView name;
        public TextView sign;
        public TextView userCount;
        public TextView joinButton;

        public View.OnClickListener joinListener;

        public ChildHolder(View itemView) {
            logo = (SimpleDraweeView) itemView.findViewById(R.id.sdv_ba_logo);
            name = (TextView) itemView.findViewById(R.id.tv_ba_name);
            sign = (TextView) itemView.findViewById(R.id.tv_ba_desc);
            userCount = (TextView) itemView.findViewById(R.id.tv_ba_user_count);
            joinButton = itemView.findViewById(R.id.tv_join);
            // The lambda reads joinListener at click time, so a holder with no listener ignores
            // taps.
            joinButton.setOnClickListener(v -> {
                if (joinListener != null) {
                    joinListener.onClick(v);
                }
            });
        }

        /**
         * Bind the data to the view holder
         */
        public void bind(final RecBaCardV2.BaWrapper child) {
            Ba baInfo = child.getBaInfo();
            if (baInfo == null) {
                // A row with no Ba info keeps whatever its recycled view last showed.
                return;
            }

            AppUtils.loadImage(logo, baInfo.getLogo(), true, true, 0, 0);
            name.setText(baInfo.getName());
            sign.setText(baInfo.getSign());
            userCount.setText(userCount.getResources().getString(R.string.rec_ba_user_count_format, baInfo.getMemberCnt()));
            // The join label shows only while the action is JOIN_BA and the entry is not yet
            // joined; for example, an entry marked by setJoined switches to the enter label on its
            // next bind.
            if ((RecBaCardV2.BaWrapper.ButtonAction.JOIN_BA == child.getButtonAction()) && !child.isJoined()) {
                joinButton.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_rec_ba_join, 0, 0, 0);
                joinButton.setText(R.string.rec_ba_join);
            } else {
                joinButton.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_rec_ba_enter, 0, 0, 0);
                joinButton.setText(R.string.rec_ba_enter);
            }
        }

    }

    public static class GroupHolder {
        public View divider;
        public TextView categoryText;

        public GroupHolder(View itemView) {
            divider = itemView.findViewById(R.id.divider);
            categoryText = (TextView) itemView.findViewById(R.id.tv_category);
        }
    }
}
