/*
 * Binds a Ba into a row that shows its name and sign as HTML-parsed text, on top of the fields set
 * by BaViewHolder, and stores 101 under the container's read_src tag.
 */
package app.community.holder;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.community.app.net.bean.Ba;
import com.xb.community.R;

public class BaIntroHolder extends BaViewHolder{

    public TextView introView;
    public TextView titleTextView;

    public BaIntroHolder(@NonNull View itemView, View.OnClickListener clickListener) {
        super(itemView, clickListener);

        titleTextView = itemView.findViewById(R.id.ba_title);
        introView = itemView.findViewById(R.id.introduction_tv);
    }

    @Override
    public void bind(Ba baInfo) {
        super.bind(baInfo);
        // This runs after super.bind, so the HTML-rendered name replaces the plain name the base
        // class wrote. Both lookups use R.id.ba_title, so titleView and titleTextView are the same
        // view.
        titleTextView.setText(Html.fromHtml(baInfo.getName()));
        introView.setText(Html.fromHtml(baInfo.getSign()));
        containerView.setTag(R.id.read_src, 101);
    }
}
