/*
 * Row holder for other content: a plain empty view with full width and the standard bottom margin.
 */
package app.adapter.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.community.app.net.bean.rich.RichOtherContent;

public class OtherViewHolder extends RichItemViewHolder {

    public OtherViewHolder(Context context) {
        super(new View(context));
        RecyclerView.LayoutParams lp;
        lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.bottomMargin = margin;
        itemView.setLayoutParams(lp);
    }

    /**
     * Binding does nothing, so these rows show only their blank view and spacing.
     */
    public void bind(RichOtherContent other) {

    }

}
