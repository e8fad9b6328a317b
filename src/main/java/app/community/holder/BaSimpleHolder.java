/*
 * Adds only one thing to the base Ba binding: after super.bind sets the container's id tag and
 * listener, it stores 104 under read_src.
 */
package app.community.holder;

import android.view.View;

import androidx.annotation.NonNull;

import com.community.app.net.bean.Ba;
import com.xb.community.R;

public class BaSimpleHolder extends BaViewHolder{

    public BaSimpleHolder(@NonNull View itemView, View.OnClickListener clickListener) {
        super(itemView, clickListener);
    }

    @Override
    public void bind(Ba baInfo) {
        super.bind(baInfo);
        containerView.setTag(R.id.read_src, 104);
    }
}
