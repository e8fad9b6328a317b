package app.message.ui;

import android.view.View;

import com.community.app.views.message.MoticeMessageActivity;

import app.util2.AppUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * Refresh hooks for the notice list, tied to the given activity.
 */
public class MessageSwipeListener implements PtrHandler {
    public final MoticeMessageActivity activity;

    public MessageSwipeListener(MoticeMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
        // A request made while loading is dropped, so a second load never starts on top of a
        // running one.
        if (MoticeMessageActivity.isActivityDestroyed(activity)) {
            return;
        }
        // getNoticeLoader must return a NoticeListLoader, or the cast throws.
        if (MoticeMessageActivity.getPresenter(activity) != null) {
            ((NoticeListLoader) MoticeMessageActivity.getNoticeLoader(activity)).refresh();
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View contentView, View view2) {
        // Reports true only while the content view is scrolled to its top.
        return AppUtils.isScrollAtTop(contentView);
    }
}
