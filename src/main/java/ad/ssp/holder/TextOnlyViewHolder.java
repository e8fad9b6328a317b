/*
 * Holds the views of a text-only feed ad item and a full content width value.
 */
package ad.ssp.holder;

import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.xb.topnews.ads.R;

public class TextOnlyViewHolder extends SspAdHolder {
    public TextView titleView;
    public SimpleDraweeView picView;
    public View picContainer;
    public int picWidth;

    public TextOnlyViewHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.tv_title);
        picView = itemView.findViewById(R.id.sdv_b_pic);
        picContainer = itemView.findViewById(R.id.b_pic_container);

        Resources res = itemView.getResources();
        // Screen width less 13dp on each side, e.g. 1002 px for a 1080 px screen at density 3; it
        // is only stored, not applied to a view here.
        picWidth = res.getDisplayMetrics().widthPixels
                - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13, res.getDisplayMetrics()) * 2;
    }
}
