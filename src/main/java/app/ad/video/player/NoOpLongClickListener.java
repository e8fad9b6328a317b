/*
 * Long-click handler that consumes every long click by returning true, so no further long-press
 * handling follows.
 */
package app.ad.video.player;

import android.view.View;

import com.xb.topnews.ad.views.AdVideoMoveLinearLayout;

public class NoOpLongClickListener implements View.OnLongClickListener {
    public NoOpLongClickListener(AdVideoMoveLinearLayout adVideoMoveLinearLayout) {
    }

    @Override
    public boolean onLongClick(View view) {
        return true;
    }
}
