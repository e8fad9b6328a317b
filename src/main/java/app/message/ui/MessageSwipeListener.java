package app.message.ui;

import android.view.View;

import com.community.app.views.message.MoticeMessageActivity;

import app.shared.core.util.common.AppUtils;

import i.a.a.a.a.e_2;
import i.a.a.a.a.f_2;

/**
 * Refresh hooks for the notice list, tied to the given activity.
 */
public class MessageSwipeListener implements f_2 {
    public final MoticeMessageActivity activity;

    public MessageSwipeListener(MoticeMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(e_2 ptrFrameLayout) {
        // A request made while loading is dropped, so a second load never starts on top of a
        // running one.
        if (MoticeMessageActivity.isLoading(activity)) {
            return;
        }
        // getNoticeLoader must return a NoticeListLoader, or the cast throws.
        if (MoticeMessageActivity.getPresenter(activity) != null) {
            ((NoticeListLoader) MoticeMessageActivity.getNoticeLoader(activity)).refresh();
        }
    }

    @Override
    public boolean a(e_2 ptrFrameLayout, View contentView, View view2) {
        // Reports true only while the content view is scrolled to its top.
        return AppUtils.isScrollAtTop(contentView);
    }
}
