/*
 * Feeds an expandable list of withdrawal history. Groups come from an ordered list of integer
 * keys, and each key maps to the entries shown under it. A group header turns its key into a year
 * and a month by dividing by 100. Each child row shows the entry's icon, description, time and
 * amount, with the balance column hidden. Rows are reused through view holders kept in each view's
 * tag.
 */
package app.wallet.ui;

import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.xb.lottery.keno.R;
import com.xb.lottery.net.bean.WithdrawHistory;

import app.util2.AppUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class WithdrawHistoryAdapter extends BaseExpandableListAdapter {

    /**
     * Group positions index into this list, so its order is the display order.
     */
    public List<Integer> groupKeys;
    /**
     * A key with no entry here counts as having zero children.
     */
    public Map<Integer, List<WithdrawHistory>> childrenByGroup;

    public WithdrawHistoryAdapter(List<Integer> groupKeys,
                                  Map<Integer, List<WithdrawHistory>> childrenByGroup) {
        // Both collections are kept by reference, so later edits to them show once the list is
        // told the data changed.
        this.groupKeys = groupKeys;
        this.childrenByGroup = childrenByGroup;

    }

    @Override
    public WithdrawHistory getChild(int groupPosition, int childPosition) {
        Integer key = groupKeys.get(groupPosition);
        List<WithdrawHistory> children = childrenByGroup.get(key);
        // This relies on getChildrenCount having reported this child, since a missing list would
        // throw here.
        return children.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are positions within the group, so the same id repeats across groups.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final ChildViewHolder holder;
        // A fresh row gets its holder stored as its tag; a recycled row reuses that holder and
        // skips findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.keno_listitem_wallet_history, parent, false);
            holder = new ChildViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        final WithdrawHistory history = getChild(groupPosition, childPosition);

        AppUtils.loadImage(holder.iconView, history.getIcon(), true, true, 0, 0);
        holder.descView.setText(history.getEventDesc());

        TextView dateView = holder.dateView;

        // "HH" is the 0-23 hour field, so midnight prints as 00.
        DateFormat formatter = new SimpleDateFormat("MM.dd HH:mm", Locale.getDefault());
        // Multiplying by 1000 turns the seconds value into the milliseconds Date expects, so 1.5
        // becomes 1500.
        long createdTime = (long) (history.getCreatedAtUnix() * 1000.0F);
        Date date = new Date(createdTime);

        dateView.setText(formatter.format(date));

        // A zero amount prints without a sign; any other amount gets a "-" prefix, so 50 shows as
        // "-" plus the formatted 50. Both branches use the same color.
        if (history.getAmount() == 0) {
            TextView amountVIew = holder.amountView;
            amountVIew.setText(AppUtils.formatCurrency(amountVIew.getContext(), history.getAmount()));
            holder.amountView.setTextColor(Color.parseColor("#2C2C2C"));
        } else {
            holder.amountView.setText("-" + AppUtils.formatCurrency(holder.amountView.getContext(), history.getAmount()));
            holder.amountView.setTextColor(Color.parseColor("#2C2C2C"));
        }
        // Hidden on every bind, so the balance column never shows in this list, even on recycled
        // rows.
        holder.balanceView.setVisibility(View.GONE);

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        Integer key = groupKeys.get(groupPosition);
        List<WithdrawHistory> children = childrenByGroup.get(key);
        return children != null ? children.size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupKeys.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groupKeys.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final GroupViewHolder holder;
        if (convertView == null) {
            // Uses the same holder-in-tag reuse as the child rows.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.keno_listitem_wallet_history_group, parent, false);
            holder = new GroupViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        holder.bind(groupKeys.get(groupPosition));
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public static class ChildViewHolder {

        public SimpleDraweeView iconView;
        public TextView descView, dateView, amountView, balanceView;

        public ChildViewHolder(View itemView) {
            iconView = itemView.findViewById(R.id.sdv_icon);
            descView = itemView.findViewById(R.id.tv_desc);
            dateView = itemView.findViewById(R.id.tv_date);
            amountView = itemView.findViewById(R.id.tv_amount);
            balanceView = itemView.findViewById(R.id.tv_balance);
        }
    }

    public static class GroupViewHolder {

        public TextView dateView;

        public GroupViewHolder(View itemView) {
            dateView = itemView.findViewById(R.id.tv_date);
        }

        /**
         * Splits the key by 100: 12345 gives year 123 and month 45, which fill
         * keno_wallet_balance_date_format in that order.
         */
        public void bind(Integer groupKey) {
            int year = groupKey / 100;
            int month = groupKey % 100;
            Resources resources = dateView.getResources();
            String text = resources.getString(R.string.keno_wallet_balance_date_format, year, month);
            dateView.setText(text);
        }
    }
}
