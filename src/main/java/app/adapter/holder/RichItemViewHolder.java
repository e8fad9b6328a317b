/*
 * Base holder for rich-content rows. It converts 15 dp into pixels once per holder as the standard
 * bottom spacing. Its static helper counts media items so that media views can be tagged with
 * their index among media only.
 */
package app.adapter.holder;

import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.community.app.net.bean.rich.RichContent;

import app.common.util.view.ViewUtils;

import java.util.List;

public class RichItemViewHolder extends RecyclerView.ViewHolder {


    public int margin;

    public RichItemViewHolder(@NonNull View itemView) {
        super(itemView);
        margin = (int) ViewUtils.applyDimension(itemView, TypedValue.COMPLEX_UNIT_DIP, 15);
    }

    // Number of media items that come before the given position.
    public static int countMediaBefore(List<RichContent> adapter, int position) {
        int c = 0;
        // The loop also stops at the list's end, so a position past the size counts all media in
        // the list.
        for (int j = 0; j < adapter.size() && j < position; j++) {
            if (adapter.get(j).isMedia()) {
                c++;
            }
        }
        return c;
    }
}
