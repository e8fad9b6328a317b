/*
 * Plain holder for ChapterListAdapter's FrameLayout header row; the adapter moves the header view
 * into it at bind time.
 */
package app.album.edit;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class HeaderViewHolder extends RecyclerView.ViewHolder {
    public HeaderViewHolder(ChapterListAdapter adapter, @NonNull View itemView) {
        super(itemView);
    }
}
