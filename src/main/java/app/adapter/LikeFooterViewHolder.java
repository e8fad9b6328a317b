/*
 * Plain holder for the like list's footer container; it keeps only the item view.
 */
package app.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class LikeFooterViewHolder extends RecyclerView.ViewHolder {
    public LikeFooterViewHolder(PostLikeUserAdapter adapter,@NonNull View itemView) {
        super(itemView);
    }
}
