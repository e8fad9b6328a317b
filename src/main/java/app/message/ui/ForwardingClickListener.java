/*
 * Reads the adapter's clickListener at click time rather than at construction, so a listener set
 * later still gets clicks; when none is set, clicks are dropped.
 */
package app.message.ui;

import android.view.View;

public class ForwardingClickListener implements View.OnClickListener {

    // 将点击事件转发到适配器的外部点击监听器
    public final NoticeMessageAdapter target;

    public ForwardingClickListener(NoticeMessageAdapter target) {
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        final View.OnClickListener clickListener = target.clickListener;
        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }
}
