/*
 * Connects a pull-to-refresh frame to the MoticeMessageActivity screen. A pull may start only
 * while the content view is scrolled to the top, and a started refresh goes to the screen's
 * presenter.
 */
package app.message.ui;

import android.view.View;

import com.community.app.views.message.MoticeMessageActivity;

import app.util2.AppUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public class MessageSwipeListener implements PtrHandler {
    public final MoticeMessageActivity activity;

    public MessageSwipeListener(MoticeMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
        // Nothing is refreshed once the activity is destroyed.
        if (MoticeMessageActivity.isActivityDestroyed(activity)) {
            return;
        }
        // The presenter may be null, and then the refresh is skipped rather than throwing.
        if (MoticeMessageActivity.getPresenter(activity) != null) {
            MoticeMessageActivity.getPresenter(activity).refresh();
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View contentView, View header) {
        return AppUtils.isScrollAtTop(contentView);
    }
}
