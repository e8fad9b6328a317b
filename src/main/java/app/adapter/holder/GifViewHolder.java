/*
 * Row holder for GIF content: its item view is a RichGifView that fills the row's width and uses
 * the shared bottom margin. The view is exposed as gifView so the adapter can bind it.
 */
package app.adapter.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.rich.RichGifView;

public class GifViewHolder extends RichItemViewHolder {

    public RichGifView gifView;
    /**
     * Set by the adapter on every bind, together with the view's own click listener.
     */
    public View.OnClickListener clickListener;

    public GifViewHolder(Context context) {
        super(new RichGifView(context));
        RecyclerView.LayoutParams lp;
        lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.bottomMargin = margin;
        itemView.setLayoutParams(lp);
        gifView = (RichGifView) itemView;
    }

}
