/*
 * Lists joined Ba entries in a RecyclerView, with an optional header and footer wrapped in
 * FrameLayout containers. getItemViewType gives 101 for the header, 100 for the footer, and
 * otherwise a type chosen from mode. onCreateViewHolder maps each type to a layout and holder
 * class. Binding moves the shared headerView or footerView into the container being bound, and
 * type 6 rows also get the JoinBaBean at their data position. Whether a header and footer are set,
 * together with the joinBaList size, decides every position.
 */
package app.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.community.app.net.bean.JoinBaBean;
import com.xb.community.R;

import app.community.holder.BaCoverHolder;
import app.community.holder.BaIntroHolder;
import app.community.holder.BaPlainHolder;
import app.community.holder.BaSimpleHolder;
import app.community.holder.JoinBaHolder;
import app.util.Logger;

import java.util.List;

public class JoinedBaAdapter extends BaListAdapter implements View.OnClickListener{

    /**
     * Data for type 6 rows; the position and count methods treat null as empty.
     */
    public List<JoinBaBean> joinBaList;

    public JoinedBaAdapter(Activity host, List<JoinBaBean> joinBaBeans) {
        super(host, null, -2);
        this.joinBaList = joinBaBeans;
    }

    /**
     * The footer follows the header and data rows. With a header and 3 joined entries, 1 + 3 = 4,
     * so position 0 is the header, 1 to 3 are data and 4 is the footer. Without a footer view this
     * equals getItemCount, a position that never occurs.
     */
    @Override
    public int getFooterPosition() {
        int base = this.headerView == null ? 0 : 1;
        int dataSize = this.joinBaList == null ? 0 : this.joinBaList.size();
        return base + dataSize;
    }

    /**
     * Counts one row for the footer and one for the header when each is set, plus the data rows; a
     * header, 3 entries and a footer give 1 + 1 + 3 = 5.
     */
    @Override
    public int getItemCount() {
        int base = this.footerView == null ? 0 : 1;
        int head = this.headerView == null ? 0 : 1;
        int dataSize = this.joinBaList == null ? 0 : this.joinBaList.size();
        return base + head + dataSize;
    }

    @Override
    public int getItemViewType(int position) {
        int type = 0;
        // The header and footer checks come before mode, so those positions never get a data type.
        if (position == getHeaderPosition()){
            type = 101;
        } else if (position == getFooterPosition()) {
            type = 100;
        } else {
            // Mode -1 gives the first position type 1 and every later one type 2; the other listed
            // modes give one fixed type to all data rows.
            switch (mode) {
                case -4:
                    type = 3;
                    break;
                case -3:
                    type = 5;
                    break;
                case -2:
                    type = 6;
                    break;
                case -1:
                    type = position == 0 ? 1 : 2;
                    break;
            }
        }
        return type;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == 101) {
            // The bound holder's container becomes the current headerContainer; it is cleared
            // first so a reused container holds only the header.
            headerContainer = (FrameLayout) holder.itemView;
            headerContainer.removeAllViews();
            // A view can have only one parent, and adding a view that already has a parent throws,
            // so the header is first removed from any container it sat in before.
            ViewParent parent = headerView.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(headerView);
            }
            Logger.attachView(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, headerContainer, headerView);
        } else if (holder.getItemViewType() == 100) {
            // Same steps as for the header: the single footerView moves into the container of the
            // holder now being bound.
            footerContainer = (FrameLayout) holder.itemView;
            footerContainer.removeAllViews();
            ViewParent parent = footerView.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(footerView);
            }
            Logger.attachView(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, footerContainer, footerView);
        } else {
            // getDataPosition, inherited from the base class, turns the adapter position into an
            // index into baList for the four Ba holder kinds.
            final int datePostion = this.getDataPosition(position);
            if (holder instanceof BaCoverHolder) {
                ((BaCoverHolder) holder).bind(baList.get(datePostion));
            } else if (holder instanceof BaIntroHolder) {
                ((BaIntroHolder) holder).bind(baList.get(datePostion));
            } else if (holder instanceof BaSimpleHolder) {
                ((BaSimpleHolder) holder).bind(baList.get(datePostion));
            } else if (holder instanceof BaPlainHolder) {
                ((BaPlainHolder) holder).bind(baList.get(datePostion));
            }
        }
        // Runs after the branch above for every holder, but only type 6 uses the index, binding
        // the joined entry from joinBaList.
        final int datePostion = this.getDataPosition(position);
        if (holder.getItemViewType() == 6) {
            ((JoinBaHolder) holder).bindJoin(joinBaList.get(datePostion));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view;
        // Each data type pairs with one layout and holder: 3 is the all-Ba item, 6 the joined
        // vertical item, 2 the find normal item, 5 the joined horizontal item, 1 the find focus
        // item.
        switch (viewType) {
            case 101:
                // Without a header view no new container is made, and the HeaderHolder gets
                // whatever headerContainer already held.
                if (headerView != null) {
                    headerContainer = new FrameLayout(parent.getContext());
                    RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                            RecyclerView.LayoutParams.WRAP_CONTENT);
                    headerContainer.setLayoutParams(params);
                }

                holder = new HeaderHolder(this, headerContainer);
                break;
            case 100:
                // Each footer holder gets a new container; binding fills the bound holder's one.
                footerContainer = new FrameLayout(parent.getContext());
                RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT);
                footerContainer.setLayoutParams(params);

                holder = new FooterHolder(this, footerContainer);
                break;
            case 3:
                view = Logger.inflate(parent, R.layout.listitem_ba_all, parent, false);
                holder = new BaSimpleHolder(view, this);
                break;
            case 6:
                view = Logger.inflate(parent, R.layout.listitem_ba_joined_ver, parent, false);
                holder = new JoinBaHolder(view, this);
                break;
            case 2:
                view = Logger.inflate(parent, R.layout.listitem_ba_find_normal, parent, false);
                holder = new BaIntroHolder(view, this);
                break;
            case 5:
                view = Logger.inflate(parent, R.layout.listitem_ba_joined_hor, parent, false);
                holder = new BaPlainHolder(view, this);
                break;
            case 1:
                view = Logger.inflate(parent, R.layout.listitem_ba_find_focus, parent, false);
                holder = new BaCoverHolder(view, this);
                break;
        }
        return holder;
    }

}
