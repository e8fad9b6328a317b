/*
 * One-shot layout listener that scrolls the post detail list so a given reply sits just under a 44
 * dp top margin. It pads the footer so the list can scroll far enough even when the reply is near
 * the end.
 */
package app.postdetail.listener;

import android.os.Build;
import android.util.TypedValue;
import android.view.ViewTreeObserver;

import com.community.app.views.postdetail.PostDetailActivity;

import app.util.Logger;

public class ScrollToReplyLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final PostDetailActivity activity;
    public final int position;

    public ScrollToReplyLayoutListener(PostDetailActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onGlobalLayout() {
        int sdkInt = Build.VERSION.SDK_INT;
        // Removed before anything else, so later layout passes do not repeat the scroll.
        PostDetailActivity.getRecyclerView(activity).getViewTreeObserver().removeOnGlobalLayoutListener(this);
        if (!PostDetailActivity.isAutoScrollEnabled(activity)) {
            return;
        }
        // Cleared here, so this scroll runs at most once until the activity turns auto-scroll on
        // again.
        PostDetailActivity.setAutoScrollEnabled(activity, false);
        int topMargin = (int) Logger.applyDimension(activity, TypedValue.COMPLEX_UNIT_DIP, 44);
        int mlistHeight = PostDetailActivity.getRecyclerView(activity).getHeight() - topMargin;
        // For a 1200 px list and a 132 px margin (44 dp at a density of 3), the padding starts at
        // 1068 px; a first footer child 100 px tall lowers it to 968 px, so the last reply can
        // still reach the top offset.
        int footerBottomPadding = mlistHeight;
        if (PostDetailActivity.getFooterContainer(activity).getChildCount() > 0) {
            footerBottomPadding -= PostDetailActivity.getFooterContainer(activity).getChildAt(0).getHeight();
        }
        PostDetailActivity.getFooterContainer(activity).setPadding(0, 0, 0, footerBottomPadding);
        PostDetailActivity.getLayoutManager(activity).scrollToPositionWithOffset(position, topMargin);
    }
}
