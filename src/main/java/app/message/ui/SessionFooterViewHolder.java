/*
 * View holder for the session list's footer row that holds only the given view.
 */
package app.message.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SessionFooterViewHolder extends RecyclerView.ViewHolder {
    public SessionFooterViewHolder(SessionListAdapter adapter, View itemView) {
        super(itemView);
    }
}
