/*
 * Row holder for image content: its item view is a RichImageView that fills the row's width and
 * uses the shared bottom margin. The view is exposed as imageView so the adapter can bind it.
 */
package app.adapter.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.rich.RichImageView;

public class ImageViewHolder extends RichItemViewHolder {

    public RichImageView imageView;
    /**
     * Set by the adapter on every bind, together with the view's own click listener.
     */
    public View.OnClickListener clickListener;

    public ImageViewHolder(Context context) {
        super(new RichImageView(context));
        RecyclerView.LayoutParams lp;
        lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.bottomMargin = margin;
        itemView.setLayoutParams(lp);
        imageView = (RichImageView) itemView;
    }

}
