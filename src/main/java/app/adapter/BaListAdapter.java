/*
 * Adapts a list of Ba items for a RecyclerView, with an optional header row at position 0 and an
 * optional footer row after the last item. The mode set at construction decides which row layout
 * and holder class every data row uses, and onCreateViewHolder maps each view type to a holder
 * that receives this adapter. Header and footer views are moved into FrameLayout containers on
 * every bind. Clicks routed to this adapter either open the Ba homepage, logging stats events when
 * a read-source tag is present, or go to the options listener.
 */
package app.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.community.app.net.bean.Ba;
import com.community.app.statsevent.ClickEvent;
import com.community.app.statsevent.ReadBaEvent;
import com.community.app.views.ba.BaHomepageV2Activity;
import com.xb.community.R;

import app.util.Logger;
import app.community.holder.BaCoverHolder;
import app.community.holder.BaIntroHolder;
import app.community.holder.BaPlainHolder;
import app.community.holder.BaSimpleHolder;
import app.community.holder.JoinBaHolder;
import app.stats.Stats;
import app.stats.StatsEvent;

import java.util.List;

public class BaListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    public List<Ba> baList;
    /**
     * Layout selector read by getItemViewType: -1 cover then intro, -2 joined vertical, -3 joined
     * horizontal, -4 all-list; any other value yields view type 0.
     */
    public int mode;
    public Activity activity;
    public View.OnClickListener clickListener;

    /**
     * Optional footer view; when non-null it adds one row after the data and is moved into
     * footerContainer on bind.
     */
    public View footerView;
    public FrameLayout footerContainer;
    /**
     * Optional header view; when non-null it takes position 0 and shifts every data row down by
     * one.
     */
    public View headerView;
    public FrameLayout headerContainer;

    public BaListAdapter(Activity activity, List<Ba> baList, int mode) {
        this.activity = activity;
        this.baList = baList;
        this.mode = mode;
    }

    /**
     * Swaps the list reference only and does not notify the adapter, so any redraw is up to the
     * caller.
     */
    public void setBaList(List<Ba> baList) {
        this.baList = baList;
    }

    /**
     * Index just past the header and data rows, e.g. a header plus 5 items gives 6; when
     * footerView is null this equals getItemCount, so no real position matches it.
     */
    public int getFooterPosition() {
        return (headerView != null ? 1 : 0)
                + (baList != null ? baList.size() : 0);
    }

    @Override
    public int getItemCount() {
        return (footerView != null ? 1 : 0) + (headerView != null ? 1 : 0) + (baList != null ? baList.size() : 0);
    }

    /**
     * Without a header this returns -1, which no adapter position can take, so the header check in
     * getItemViewType never matches.
     */
    public int getHeaderPosition() {
        return headerView != null ? 0 : -1;
    }

    @Override
    public int getItemViewType(int position) {
        // Header and footer checks run before the mode switch, so those slots ignore mode.
        if (position == getHeaderPosition()) {
            return 101;
        } else if (position == getFooterPosition()) {
            return 100;
        }
        // the list mode decides the item layout
        switch (mode) {
            case -1:
                // In mode -1 only position 0 gets the cover layout (type 1); every later row uses
                // the intro layout (type 2).
                return position == 0 ? 1 : 2;
            case -2:
                return 6;
            case -3:
                return 5;
            case -4:
                return 3;
            default:
                return 0;
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The holder's itemView is the FrameLayout built in onCreateViewHolder; the field is
        // repointed to it because RecyclerView may have created more than one container.
        if (holder.getItemViewType() == 101) {
            headerContainer = (FrameLayout) holder.itemView;
            headerContainer.removeAllViews();
            // A view can have only one parent, and Android throws IllegalStateException when a
            // view that still has one is added elsewhere, so the header is detached from any
            // earlier container first.
            ViewParent viewParent = headerView.getParent();
            if (viewParent != null && viewParent instanceof ViewGroup) {
                ViewGroup parent = (ViewGroup) viewParent;
                parent.removeView(headerView);
            }
            // -1 and -2 are the values of MATCH_PARENT and WRAP_CONTENT, the same pair the
            // container's own layout params use.
            Logger.addToContainer(-1, -2, headerContainer, headerView);
            return;
        }else if (holder.getItemViewType() == 100) {
            // Same re-parenting as the header branch, applied to the footer view.
            footerContainer = (FrameLayout) holder.itemView;
            footerContainer.removeAllViews();
            ViewParent viewParent = footerView.getParent();
            if (viewParent != null && viewParent instanceof ViewGroup) {
                ViewGroup parent = (ViewGroup) viewParent;
                parent.removeView(footerView);
            }
            Logger.addToContainer(-1, -2, footerContainer, footerView);
            return;
        }
        // Converts the adapter position to a list index by removing the header row, then binds
        // through the holder's concrete class.
        int realPosition = getDataPosition(position);
        if (holder instanceof BaCoverHolder) {
            ((BaCoverHolder) holder).bind(baList.get(realPosition));
        } else if (holder instanceof BaIntroHolder) {
            ((BaIntroHolder) holder).bind(baList.get(realPosition));
        } else if (holder instanceof BaSimpleHolder) {
            ((BaSimpleHolder) holder).bind(baList.get(realPosition));
        } else if (holder instanceof BaPlainHolder) {
            ((BaPlainHolder) holder).bind(baList.get(realPosition));
        }
    }

    @Override
    public void onClick(View v) {
        // The row's tag carries the Ba id as a Long; a click without one is ignored.
        if (v.getId() == R.id.container_view) {//去吧圈子页面
            if (v.getTag() instanceof Long) {
                long baId = (Long) v.getTag();
                // Stats are saved only when the row also has an Integer read-source tag;
                // navigation happens either way.
                if (v.getTag(R.id.read_src) instanceof Integer) {
                    int from = (Integer) v.getTag(R.id.read_src);
                    Stats.saveEvents(new StatsEvent[]{new ReadBaEvent(baId, from),
                            new ClickEvent("ba_btn", from, new Object[]{"ba_id", baId})});
                }
                activity.startActivity(BaHomepageV2Activity.createIntent(v.getContext(), baId));
            }
        } else if (v.getId() == R.id.options_img) {
            if (clickListener != null) {
                clickListener.onClick(v);
            }
        } else if (v.getId() == R.id.change_tv) {
            if (clickListener != null) {
                clickListener.onClick(v);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        // Each holder gets this adapter, and the types follow getItemViewType: 1 cover, 2 intro, 3
        // all-list, 5 horizontal joined, 6 vertical joined.
        switch (viewType) {
            case 1:
                v = Logger.inflate(parent, R.layout.listitem_ba_find_focus, parent, false);
                return new BaCoverHolder(v, this);

            case 2:
                v = Logger.inflate(parent, R.layout.listitem_ba_find_normal, parent, false);
                return new BaIntroHolder(v, this);

            case 3:
                v = Logger.inflate(parent, R.layout.listitem_ba_all, parent, false);
                return new BaSimpleHolder(v, this);

            case 5:
                v = Logger.inflate(parent, R.layout.listitem_ba_joined_hor, parent, false);
                return new BaPlainHolder(v, this);

            case 6:
                v = Logger.inflate(parent, R.layout.listitem_ba_joined_ver, parent, false);
                return new JoinBaHolder(v, this);

            case 100:
                // onBindViewHolder points the field at the container of the holder being bound.
                footerContainer = new FrameLayout(parent.getContext());
                footerContainer.setLayoutParams(
                        new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                return new FooterHolder(this, footerContainer);

            case 101:
                // A container is built only when a header exists; otherwise the holder wraps
                // whatever headerContainer already refers to.
                if (headerView != null) {
                    headerContainer = new FrameLayout(parent.getContext());
                    headerContainer.setLayoutParams(
                            new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                }
                return new HeaderHolder(this, headerContainer);
        }
        return null;
    }

    /**
     * Equivalent to position minus the header count: with a header, position 3 maps to index 2;
     * without one, positions map straight through.
     */
    public int getDataPosition(int position){
        return position - ((headerView != null ? 0 : -1) + 1);
    }

    /**
     * Receives clicks on the options and change views.
     *
     * @param onClickListener will receive a {@link View} parameter with a {@link android.view.View.OnClickListener#onClick(View)} call
     */
    public void setOnOptionsClickListener(View.OnClickListener onClickListener) {
        this.clickListener = onClickListener;
    }
}
