/*
 * Lists purchase records in a RecyclerView, one row per bill, with an optional footer after the
 * last one. There is no header, so an adapter position is also the bill index. One footer
 * FrameLayout is created lazily and shared by every footer holder, which is why the footer is
 * bound through the field rather than the holder's view. Positive amounts are drawn as highlighted
 * credits and zero or negative amounts as dimmed entries.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.community.app.net.bean.PurchaseInfo;
import com.xb.community.R;

import app.util.Logger;
import app.bootstrap.AppUtils;

import java.util.List;

public class PurchaseBillAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Bills in display order; a null list counts as empty in getItemCount.
     */
    public List<PurchaseInfo> bills;
    public Context context;
    public View footerView;
    public FrameLayout footerContainer;

    public PurchaseBillAdapter(Context context, List<PurchaseInfo> bills) {
        this.bills = bills;
        this.context = context;
    }

    /**
     * Static accessor for the constructor's context, used to resolve colors while binding.
     */
    public static Context contextOf(PurchaseBillAdapter adapter) {
        return adapter.context;
    }

    @Override
    public int getItemCount() {
        // One extra row for the footer when footerView is set.
        return (footerView != null ? 1 : 0) + (bills != null ? bills.size() : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // -2 is the footer slot right after the last bill
        if (bills != null) {
            if (position == bills.size())
                return -2;
            else
                return 1;
        } else {
            return -1;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // footerContainer is the one container shared by all footer holders, so clearing it and
        // re-adding footerView keeps a single copy; any previous parent is detached first because
        // a view can have only one parent.
        if (holder.getItemViewType() == -2) {
            footerContainer.removeAllViews();
            ViewParent viewParent = footerView.getParent();
            if (viewParent != null && viewParent instanceof ViewGroup) {
                ViewGroup parent = (ViewGroup) viewParent;
                parent.removeView(footerView);
            }
            Logger.addToContainer(-1, -2, footerContainer, footerView);
        }else if (holder.getItemViewType() == 1) {
            BillViewHolder billViewHolder = ((BillViewHolder) holder);
            String count;
            // Amounts above zero get a "+" prefix on a white background in the primary color, e.g.
            // 50 shows "+50"; zero or negative amounts print as they are, e.g. -20 shows "-20", on
            // the dim background with dim text.
            if(bills.get(position).getAmount() > 0) {
                count= Logger.startBuilder("+").append(bills.get(position).getAmount()).toString();
                ((BillViewHolder) holder).billLayout.setBackgroundResource(R.color.white);
                billViewHolder.countView.setTextColor(contextOf(this).getResources().getColor(R.color.colorPrimary));
            }else{
                count= ""+bills.get(position).getAmount();
                ((BillViewHolder) holder).billLayout.setBackgroundResource(R.color.not_prominent_bg);
                billViewHolder.countView.setTextColor(contextOf(this).getResources().getColor(R.color.not_prominent_text_color));
            }
            billViewHolder.countView.setText(count);
            // The bill's ts_utc value is formatted by AppUtils.formatRelativeTime using the row's
            // context.
            billViewHolder.timeView.setText(AppUtils.formatRelativeTime( holder.itemView.getContext(), bills.get(position).getTs_utc()));
            billViewHolder.memoView.setText(bills.get(position).getMemo());
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == -2) {
            // Created once and reused, so every footer holder shares the container the bind code
            // writes into.
            if (footerContainer == null) {
                footerContainer = new FrameLayout(parent.getContext());
                footerContainer.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            }
            return new SpacerViewHolder(this, footerContainer);
        } else if (viewType == 1) {
            View v = Logger.inflate(parent, R.layout.purchase_bill_item, parent, false);
            return new BillViewHolder(v);
        }
        return null;
    }

    /**
     * Inner holder that caches the four row views, looked up by id at construction.
     */
    public class BillViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout billLayout;
        public TextView timeView;
        public TextView countView;
        public TextView memoView;

        public BillViewHolder(@NonNull View itemView) {
            super(itemView);
            billLayout=itemView.findViewById(R.id.bill_lin);
            timeView = itemView.findViewById(R.id.time_tv);
            memoView = itemView.findViewById(R.id.memo_tv);
            countView = itemView.findViewById(R.id.count_tv);
        }
    }

}
