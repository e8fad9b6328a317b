/*
 * Holds the views of one notice row: the Ba logo, header, date, reason and a quoted post with its
 * cover and title. The logo and the quoted post share one ReferenceClickListener. That listener
 * tells them apart by view identity through the static getters and reads the notice at click time,
 * so the bound notice decides where a click goes.
 */
package app.message.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.community.app.net.bean.NoticeMessage;
import com.facebook.drawee.view.SimpleDraweeView;
import com.xb.community.R;

public class NoticeViewHolder extends RecyclerView.ViewHolder {

    /**
     * Field initializers run before the constructor body, so this listener already exists when it
     * is attached below.
     */
    public View.OnClickListener clickListener = new ReferenceClickListener(this);
    public SimpleDraweeView logoView;
    public TextView headerView;
    public TextView dateView;
    public TextView reasonView;
    public View rootPostView;
    public SimpleDraweeView rootCoverView;
    public TextView rootTitleView;

    /**
     * Null until bound, and clicks are ignored while it is null.
     */
    public NoticeMessage notice;

    public NoticeViewHolder(@NonNull View itemView) {
        super(itemView);
        logoView = (SimpleDraweeView) itemView.findViewById(R.id.sdv_ba_logo);
        headerView = (TextView) itemView.findViewById(R.id.tv_header);
        dateView = (TextView) itemView.findViewById(R.id.tv_date);
        reasonView = (TextView) itemView.findViewById(R.id.tv_reason);

        rootPostView = itemView.findViewById(R.id.root_post);
        rootCoverView = (SimpleDraweeView) itemView.findViewById(R.id.sdv_root_cover);
        rootTitleView = (TextView) itemView.findViewById(R.id.tv_root_title);

        // Only the logo and the quoted post are clickable; the header, date and reason get no
        // listener.
        logoView.setOnClickListener(clickListener);
        rootPostView.setOnClickListener(clickListener);
    }

    public static NoticeMessage getNotice(NoticeViewHolder holder) {
        return holder.notice;
    }

    public static View getRootPostView(NoticeViewHolder holder) {
        return holder.rootPostView;
    }

    public static SimpleDraweeView getLogoView(NoticeViewHolder holder) {
        return holder.logoView;
    }
}
