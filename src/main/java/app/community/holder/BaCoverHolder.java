/*
 * Binds a Ba into a row that adds a cover image and a second clickable view to the fields filled
 * by BaViewHolder. bind first runs the base binding, then loads the cover, stores 101 under the
 * container's read_src tag and, when a listener was given, hands that same listener to changeView.
 */
package app.community.holder;

import android.view.View;
import android.widget.TextView;

import com.community.app.net.bean.Ba;
import com.facebook.drawee.view.SimpleDraweeView;
import com.xb.community.R;

import app.util2.AppUtils;

public class BaCoverHolder extends BaViewHolder {

    public SimpleDraweeView coverView;
    public TextView changeView;

    public BaCoverHolder(View itemView, View.OnClickListener clickListener) {
        super(itemView, clickListener);

        coverView = itemView.findViewById(R.id.ba_cover);
        changeView = itemView.findViewById(R.id.change_tv);
    }

    @Override
    public void bind(Ba baInfo) {
        super.bind(baInfo);
        AppUtils.loadImage(coverView, baInfo.getCover(), true, true, 0, 0);
        containerView.setTag(R.id.read_src, 101);
        if (clickListener != null) {
            changeView.setOnClickListener(clickListener);
        }
    }
}
