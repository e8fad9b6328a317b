/*
 * Base RecyclerView holder for rows that show a Ba. The constructor looks up each optional view by
 * id once, and bind fills only the views this layout has, skipping any lookup that returned null.
 * Subclasses call super.bind first, then add their own views and a keyed read_src tag. The plain
 * setTag here uses the default tag slot, which that keyed tag does not overwrite.
 */
package app.community.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.community.app.net.bean.Ba;
import com.facebook.drawee.view.SimpleDraweeView;
import com.xb.community.R;

import app.bootstrap.CountFormatter;
import app.util2.AppUtils;

public abstract class BaViewHolder extends RecyclerView.ViewHolder
{
    public View containerView;
    public SimpleDraweeView picView;
    public TextView titleView;
    public TextView memberNumView;
    public TextView postNumView;
    public View.OnClickListener clickListener;

    public BaViewHolder(@NonNull View itemView, View.OnClickListener clickListener) {
        super(itemView);
        this.clickListener = clickListener;

        containerView = itemView.findViewById(R.id.container_view);

        picView = itemView.findViewById(R.id.ba_pic);
        memberNumView = itemView.findViewById(R.id.member_num_tv);
        postNumView = itemView.findViewById(R.id.post_num_tv);
        titleView = itemView.findViewById(R.id.ba_title);
    }

    public void bind(Ba baInfo){
        if (containerView != null){
            // The listener receives the container with the Ba id as its unkeyed tag, so one
            // listener shared by all rows can read which Ba was clicked.
            containerView.setTag(baInfo.getBaId());
            containerView.setOnClickListener(clickListener);
        }
        // When the logo is null nothing is loaded, so a recycled view keeps the image from its
        // previous item.
        if (picView!= null && baInfo.getLogo() != null) {
            AppUtils.loadImage(picView, baInfo.getLogo(), true, true, 0, 0);
        }
        if (titleView!= null) {
            titleView.setText(baInfo.getName());
        }
        if (memberNumView != null){
            String like = CountFormatter.formatCount(baInfo.getMemberCnt());
            memberNumView.setText(like);
        }
        if (postNumView != null){
            String like = CountFormatter.formatCount(baInfo.getPostCnt());
            postNumView.setText(like);
        }
    }
}
