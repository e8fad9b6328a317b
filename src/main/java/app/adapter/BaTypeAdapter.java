/*
 * Single-choice list of strings, drawn in one of two row styles chosen by ItemType. The row at
 * selectedIndex is highlighted. Each bound row gets a click listener (BaTypeClickListener or
 * TypeClickListener) that stores its position as the new selection, rebinds all rows and then
 * calls the OnItemClickListener. getSelectedItem returns the string at the current selection.
 */
package app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xb.community.R;

import app.util.Logger;
import app.util2.AppUtils;

import java.util.List;

public class BaTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<String> items;
    /**
     * Compared with each row position at bind time and changed by the click listeners.
     */
    public int selectedIndex;
    public OnItemClickListener listener;
    public ItemType type;

    public BaTypeAdapter(List<String> items, OnItemClickListener listener, ItemType type, int selectedIndex) {
        this.items = items;
        this.selectedIndex = selectedIndex;
        this.listener = listener;
        this.type = type;
    }

    public static List<String> getItems(BaTypeAdapter adapter) {
        return adapter.items;
    }

    public static int getSelectedIndex(BaTypeAdapter adapter) {
        return adapter.selectedIndex;
    }

    @Override
    public int getItemCount() {
        // A null list gives no rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on the adapter's ItemType, so every row has the same view type.
        switch (type) {
            case BA:
                return 1;
            case QUALIFIEDPOST:
                return 2;
            default:
                return 0;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BaTypeViewHolder) {
            BaTypeViewHolder viewHolder = (BaTypeViewHolder) holder;
            // The holder's adapter field is this same adapter, because holders are inner classes
            // created here.
            viewHolder.label.setText(getItems(viewHolder.adapter).get(position));
            if (position == getSelectedIndex(viewHolder.adapter)) {
                viewHolder.label.setTextColor(viewHolder.container.getContext().getResources().getColor(R.color.white));
                viewHolder.container.setBackgroundColor(viewHolder.container.getContext().getResources().getColor(R.color.toolbarColor));
            } else {
                viewHolder.label.setTextColor(viewHolder.container.getContext().getResources().getColor(R.color.textcolor_normal));
                viewHolder.container.setBackgroundColor(viewHolder.container.getContext().getResources().getColor(R.color.white));
            }
            // A new listener captures the position at bind time; a click rebinds every row, so the
            // captured positions stay current.
            viewHolder.container.setOnClickListener(new BaTypeClickListener(viewHolder, position));
        } else if (holder instanceof QualifiedPostViewHolder) {
            QualifiedPostViewHolder viewHolder = (QualifiedPostViewHolder) holder;
            viewHolder.label.setText(getItems(viewHolder.adapter).get(position));
            if (position == getSelectedIndex(viewHolder.adapter)) {
                viewHolder.label.setTextColor(viewHolder.label.getContext().getResources().getColor(R.color.textcolor_primary));
                viewHolder.label.setBackgroundResource(R.drawable.post_type_tv_bg_sel);
            } else {
                viewHolder.label.setTextColor(viewHolder.label.getContext().getResources().getColor(R.color.text_tpye_color));
                viewHolder.label.setBackgroundResource(R.drawable.post_type_tv_bg);
            }
            viewHolder.label.setOnClickListener(new TypeClickListener(viewHolder, position));
            // The first row gets a 13dp left margin. Other rows restore the margin read from the
            // layout, so a recycled holder does not keep 13dp in another position.
            if (position == 0) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.label.getLayoutParams();
                layoutParams.leftMargin = AppUtils.dpToPxInt(viewHolder.label.getContext(),13F);
            } else {
                ((LinearLayout.LayoutParams) viewHolder.label.getLayoutParams()).leftMargin = viewHolder.defaultLeftMargin;
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1: {
                View view = Logger.inflate(parent, R.layout.ba_type_list_item, parent, false);
                return new BaTypeViewHolder(view);
            }
            case 2: {
                View view = Logger.inflate(parent, R.layout.qualifiedpost_type_item, parent, false);
                return new QualifiedPostViewHolder(view);
            }
        }
        return null;
    }

    public String getSelectedItem() {
        // Returns null for a null list or an index past the end; for example, selectedIndex 3 with
        // 3 items.
        if (items != null && selectedIndex < items.size()) {
            return items.get(selectedIndex);
        }
        return null;
    }

    public enum ItemType {
        BA,
        QUALIFIEDPOST;
    }

    /**
     * Inner class, so each holder keeps the adapter that created it.
     */
    public class BaTypeViewHolder extends RecyclerView.ViewHolder {

        // The owning adapter, used by the click listener.
        final BaTypeAdapter adapter = BaTypeAdapter.this;
        public TextView label;
        public RelativeLayout container;

        public BaTypeViewHolder(@NonNull View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.ba_type_tv);
            container = itemView.findViewById(R.id.ba_type_rel);
        }
    }

    public class QualifiedPostViewHolder extends RecyclerView.ViewHolder {
        // The owning adapter, used by the click listener.
        final BaTypeAdapter adapter = BaTypeAdapter.this;
        public TextView label;

        // The left margin from the layout, restored for rows other than the first.
        final int defaultLeftMargin;

        public QualifiedPostViewHolder(@NonNull View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.type_tv);
            // Read once at creation, before any bind changes the margin.
            defaultLeftMargin = ((LinearLayout.LayoutParams) label.getLayoutParams()).leftMargin;
        }
    }

    /**
     * Called after the selection has been stored and the rows have been told to rebind.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
