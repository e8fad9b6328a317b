/*
 * Forwards a click to the RichContentView's mediaClickListener together with the clicked view's
 * Integer tag. Views without an Integer tag, or with a negative one, are ignored.
 */
package app.ui.rich;

import android.view.View;

import com.community.app.ui.rich.RichContentView;

public class RichClickListener implements View.OnClickListener {
    public final RichContentView richContentView;

    public RichClickListener(RichContentView richContentView) {
        this.richContentView = richContentView;
    }

    @Override
    public void onClick(View v) {
        int tag = -1;
        if (v.getTag() instanceof Integer) {
            tag = (int) v.getTag();
        }
        if (tag < 0) return;
        if (richContentView.mediaClickListener != null) {
            richContentView.mediaClickListener.onMediaClick(v, tag);
        }
    }
}
