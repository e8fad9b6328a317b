/*
 * Shows a member list with an optional header view at position 0, a footer in the last position
 * and one member row for each member in between. getItemCount and getItemViewType map positions
 * onto these three kinds. onCreateViewHolder builds the holder for each kind, and onBindViewHolder
 * either moves the footer view into the footer container or binds a member. Member rows copy the
 * buttons array when they are created, so buttons should be set before rows are first created.
 * footerView should be set before the footer is bound.
 */
package app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.community.app.net.bean.BaMember;
import com.community.app.net.bean.ExtButton;
import com.xb.community.R;

import app.util.Logger;

import java.util.List;

public class BaMemberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<BaMember> members;
    public View headerView;
    public FrameLayout footerContainer;
    public View footerView;
    /**
     * Copied into each member holder when it is created, so a later change does not reach holders
     * that already exist.
     */
    public ExtButton[] buttons;

    public BaMemberAdapter(List<BaMember> members) {
        this.members = members;
    }

    // View types: -3 header, -2 footer, 1 member row.
    @Override
    public int getItemViewType(int position) {
        if (headerView != null && position == 0) {
            return -3;
        }
        else if (position == members.size() + 1 + (headerView == null ? 0 : 1) - 1) {
            return -2;
        }
        else {
            return 1;
        }
    }

    @Override
    public int getItemCount() {
        // The footer is always counted, so an empty member list still yields 1 item, or 2 with a
        // header.
        return 1 + members.size() + (headerView == null ? 0 : 1);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == -3) {
            return new HeaderViewHolder(this, headerView);
        }
        else if (viewType == -2) {
            // Each new footer holder replaces this field. Binding fills the bound holder's
            // container.
            footerContainer = new FrameLayout(parent.getContext());
            footerContainer.setLayoutParams(new RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT
            ));
            return new BaMemberFooterViewHolder(this, footerContainer);
        }
        else if (viewType == 1) {
            View view = Logger.inflate(parent, R.layout.listitem_active_member, parent, false);
            BaMemberViewHolder holder = new BaMemberViewHolder(view);
            holder.buttons = buttons;
            return holder;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == -2) {
            // Move the footer view into the freshly bound container.
            footerContainer = (FrameLayout) holder.itemView;
            footerContainer.removeAllViews();
            // A view can have only one parent, so footerView is detached from whatever container
            // held it before it goes into this one.
            ViewParent vp = footerView.getParent();
            if (vp instanceof ViewGroup) {
                ((ViewGroup) vp).removeView(footerView);
            }
            Logger.addView(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, footerContainer, footerView);
            return;
        }
        else if (headerView != null) {
            // The header takes position 0, so member indexes are shifted down by one.
            position = position - 1;
        }
        // Skips positions that don't map to a member; the header becomes -1 after the shift and
        // binds nothing here.
        if (position >= 0 && position < members.size()) {
            BaMember member = members.get(position);
            if (holder instanceof BaMemberViewHolder) {
                ((BaMemberViewHolder) holder).bind(member);
            }
        }
    }
}
