/*
 * Sets up a feed ad item with a title and three equally sized pictures in a row.
 */
package ad.ssp.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.xb.topnews.ads.R;

public class TriPicViewHolder extends SspAdHolder {
    public TextView titleView;
    public SimpleDraweeView picView1;
    public SimpleDraweeView picView2;
    public SimpleDraweeView picView3;

    public TriPicViewHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.tv_title);
        picView1 = itemView.findViewById(R.id.sdv_s_pics0);
        picView2 = itemView.findViewById(R.id.sdv_s_pics1);
        picView3 = itemView.findViewById(R.id.sdv_s_pics2);
        // Each picture gets the small-picture width from SmallPicViewHolder and the same 1.423
        // ratio, e.g. 328x230 px for a 1080 px screen at density 3.
        int picWidth = SmallPicViewHolder.getPicWidth(itemView.getResources());
        int picHeight = (int) (picWidth / 1.423f);
        ViewGroup.LayoutParams lp = picView1.getLayoutParams();
        lp.width = picWidth;
        lp.height = picHeight;

        ViewGroup.LayoutParams lp2 = picView2.getLayoutParams();
        lp2.width = picWidth;
        lp2.height = picHeight;

        ViewGroup.LayoutParams lp3 = picView3.getLayoutParams();
        lp3.width = picWidth;
        lp3.height = picHeight;
    }
}
