/*
 * Sizes a feed ad item with one small picture beside its title, fixing the picture's layout size
 * and computing the width left for text.
 */
package ad.ssp.holder;

import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.xb.topnews.ads.R;

public class SmallPicViewHolder extends SspAdHolder {
    public TextView titleView;
    public SimpleDraweeView picView;
    public View descView2;
    public int picHeight;
    public int picWidth;
    public int textWidth;
    public float margin;

    public SmallPicViewHolder(View itemView) {
        super(itemView);
        picView = itemView.findViewById(R.id.sdv_s_pic);
        titleView = itemView.findViewById(R.id.tv_title);
        descView2 = itemView.findViewById(R.id.advert_desc);

        Resources res = itemView.getResources();
        picWidth = getPicWidth(itemView.getResources());
        // Height follows a fixed 1.423 ratio: at density 3 on a 1080 px screen the width is 328
        // and the height 230.
        picHeight = (int) (picWidth / 1.423f);
        ViewGroup.LayoutParams lp = picView.getLayoutParams();
        lp.width = picWidth;
        lp.height = picHeight;

        // Text gets what remains after 20dp and the picture: 1080 - 60 - 328 = 692 px in that
        // example; margin is 2dp, 6 px there.
        textWidth = (int) (res.getDisplayMetrics().widthPixels - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                res.getDisplayMetrics()) - picWidth);
        margin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, res.getDisplayMetrics());
    }

    /**
     * One third of the screen width less 32dp, e.g. (1080 - 96) / 3 = 328 at density 3;
     * TriPicViewHolder reuses it.
     */
    public static int getPicWidth(Resources res) {
        int availWidth = res.getDisplayMetrics().widthPixels
                - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, res.getDisplayMetrics());
        return availWidth / 3;
    }
}
