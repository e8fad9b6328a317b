/*
 * Expandable-list adapter for wallet history: each group is an Integer key from groupKeys, and its
 * rows are the WalletHistory list stored under that key in childrenByGroup. Group views show the
 * key as a year and month; child views show the event icon, description, timestamp, signed amount
 * and resulting balance. Both view kinds reuse recycled views through holders kept in the view
 * tag, and all ids are plain positions.
 */
package app.wallet.ui;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.xb.lottery.keno.R;
import com.xb.lottery.net.bean.WalletHistory;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.util.Logger;
import app.util2.AppUtils;

public class WalletHistoryAdapter extends BaseExpandableListAdapter {
    /**
     * Group order for the list; each entry is also the lookup key into childrenByGroup and is read
     * by the group holder as 100 × year + month.
     */
    public List<Integer> groupKeys;
    public Map<Integer, List<WalletHistory>> childrenByGroup;

    public WalletHistoryAdapter(List<Integer> groupKeys, Map<Integer, List<WalletHistory>> childrenByGroup) {
        this.groupKeys = groupKeys;
        this.childrenByGroup = childrenByGroup;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        WalletHistoryItemHolder itemHolder;
        // A recycled view already carries its holder in the tag, so inflation and findViewById run
        // only for new rows.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.keno_listitem_wallet_history, parent, false);
            itemHolder = new WalletHistoryItemHolder(convertView);
            convertView.setTag(itemHolder);
        } else {
            itemHolder = (WalletHistoryItemHolder) convertView.getTag();
        }

        WalletHistory history = getChild(groupPosition, childPosition);
        AppUtils.loadImage(itemHolder.iconView, history.getIcon(), true, true, 0, 0);
        itemHolder.descView.setText(history.getEventDesc());
        // The stored timestamp is in seconds; multiplying by 1000 gives the milliseconds that Date
        // expects.
        long createdAtMillis = (long) (history.getCreatedAtUnix() * 1000.0F);
        // "HH" is the 0–23 hour, so midnight prints as 00. A new formatter in the default
        // locale is built for each row.
        itemHolder.dateView.setText(new SimpleDateFormat("MM.dd HH:mm", Locale.getDefault()).format(new Date(createdAtMillis)));

        // Three cases: zero prints the bare amount in the dark color, a consume entry gets a "-"
        // prefix in the same color, and anything else gets a "+" prefix in the second color.
        // Example: a non-consume amount of 50 shows as "+" followed by the formatted 50.
        if (history.getAmount() == 0L) {
            itemHolder.amountView.setText(AppUtils.formatCurrency(itemHolder.amountView.getContext(), history.getAmount()));
            itemHolder.amountView.setTextColor(Color.parseColor("#2C2C2C"));
        } else if (history.isConsume()) {
            itemHolder.amountView.setText(Logger.newBuilder("-").append(AppUtils.formatCurrency(itemHolder.amountView.getContext(), history.getAmount())).toString());
            itemHolder.amountView.setTextColor(Color.parseColor("#2C2C2C"));
        } else {
            itemHolder.amountView.setText(Logger.newBuilder("+").append(AppUtils.formatCurrency(itemHolder.amountView.getContext(), history.getAmount())).toString());
            itemHolder.amountView.setTextColor(Color.parseColor("#E2131B"));
        }

        // The balance after the event is formatted and placed into the keno_wallet_balance_format
        // string.
        String balance = AppUtils.formatCurrency(itemHolder.balanceView.getContext(), history.getBalance());
        itemHolder.balanceView.setText(itemHolder.balanceView.getResources().getString(R.string.keno_wallet_balance_format, balance));
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A key with no list in childrenByGroup counts as zero children, so that group shows
        // empty.
        Integer groupKey = groupKeys.get(groupPosition);
        List<WalletHistory> histories = childrenByGroup.get(groupKey);
        return histories != null ? histories.size() : 0;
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
        // Ids are positions, both for groups here and for children in getChildId.
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        WalletHistoryGroupHolder groupHolder;
        // Same holder reuse as the child rows.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.keno_listitem_wallet_history_group, parent, false);
            groupHolder = new WalletHistoryGroupHolder(convertView);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (WalletHistoryGroupHolder) convertView.getTag();
        }

        groupHolder.bind(groupKeys.get(groupPosition));
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public WalletHistory getChild(int groupPosition, int childPosition) {
        Integer groupKey = groupKeys.get(groupPosition);
        // Looks up the group's list by key, then indexes it; childPosition must be below
        // getChildrenCount for that group.
        return childrenByGroup.get(groupKey).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Holds the date label of a group row.
     */
    public static class WalletHistoryGroupHolder {
        public TextView dateView;

        public WalletHistoryGroupHolder(View itemView) {
            dateView = itemView.findViewById(R.id.tv_date);
        }

        /**
         * Splits the key by 100: 123407 gives year 1234 and month 7, both passed as format
         * arguments to keno_wallet_balance_date_format.
         */
        public void bind(Integer yearMonth) {
            int year = yearMonth / 100;
            int month = yearMonth % 100;
            String s = dateView.getResources().getString(R.string.keno_wallet_balance_date_format, year, month);
            dateView.setText(s);
        }
    }

    /**
     * Caches the five row views so a recycled row is rebound without lookups.
     */
    public static class WalletHistoryItemHolder {
        public SimpleDraweeView iconView;
        public TextView balanceView;
        public TextView amountView;
        public TextView dateView;
        public TextView descView;

        public WalletHistoryItemHolder(View itemView) {
            iconView = itemView.findViewById(R.id.sdv_icon);
            descView = itemView.findViewById(R.id.tv_desc);
            dateView = itemView.findViewById(R.id.tv_date);
            amountView = itemView.findViewById(R.id.tv_amount);
            balanceView = itemView.findViewById(R.id.tv_balance);
        }
    }
}
