/*
 * Chooses dividers and spacing for the tag homepage feed. shouldDrawDivider decides for each
 * adapter position whether the base divider decoration draws, and getItemOffsets gives leading
 * module items a small bottom gap. Adapter positions become feed indexes through toFeedIndex, and
 * getModuleCount bounds the range where the module rules apply.
 */
package app.tag;

import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.community.app.net.bean.FeedsModule;
import com.community.app.net.bean.FeedsModuleBaV2;
import com.community.app.net.bean.FeedsModuleEntry;
import com.community.app.views.tag.TagHomepageActivity;

import app.util.Logger;
import app.ui.common.DividerItemDecoration;

public class TagHomepageDecoration extends DividerItemDecoration {
    public final TagHomepageActivity activity;

    public TagHomepageDecoration(TagHomepageActivity activity, Context context, int orientation) {
        super(context, orientation);
        this.activity = activity;
    }

    @Override
    public boolean shouldDrawDivider(int itemPosition) {
        // No dividers at all while the feed list is empty. There is also none for the adapter's
        // second-to-last position, or for position 0 when a header occupies it.
        if (this.activity.feedList.isEmpty()) return false;
        if (itemPosition == TagHomepageActivity.getFeedAdapter(activity).getItemCount() - 2) return false;
        if (TagHomepageActivity.getFeedAdapter(activity).headerView != null && itemPosition == 0)
            return false;
        int position = TagHomepageActivity.getFeedAdapter(activity).toFeedIndex(itemPosition);
        // && binds tighter than ||. A module item gets a divider if it lies below getModuleCount
        // and is not a FeedsModuleEntry; a FeedsModuleBaV2 always gets one. With a module count of
        // 3, a plain module at index 1 draws one and the same at index 5 does not.
        if (position >= 0 && position < this.activity.feedList.size()
                && activity.feedList.get(position) instanceof FeedsModule) {
            return position < TagHomepageActivity.getModuleCount(activity)
                    && !(activity.feedList.get(position) instanceof FeedsModuleEntry)
                    || activity.feedList.get(position) instanceof FeedsModuleBaV2;
        } else if (position >= 0 && position < this.activity.feedList.size() - 1
                && activity.feedList.get(position + 1) instanceof FeedsModule) {
            return position < TagHomepageActivity.getModuleCount(activity)
                    && !(activity.feedList.get(position + 1) instanceof FeedsModuleEntry)
                    || activity.feedList.get(position + 1) instanceof FeedsModuleBaV2;
        } else {
            return true;
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = TagHomepageActivity.getFeedAdapter(activity).toFeedIndex(
                ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition());
        // With a module count of 3, module items at indexes 0 and 1 get a 0.7 dip bottom gap and
        // index 2 gets none. Everything else falls back to the base offsets.
        if (position >= 0 && position < TagHomepageActivity.getModuleCount(activity) - 1
                && position < this.activity.feedList.size() - 1
                && this.activity.feedList.get(position) instanceof FeedsModule) {
            outRect.set(0, 0, 0, (int) Logger.applyDimension(activity, TypedValue.COMPLEX_UNIT_DIP, 0.7F));
        } else if (position >= 0 && position == TagHomepageActivity.getModuleCount(activity) - 1
                && position < this.activity.feedList.size() && this.activity.feedList.get(position)
                instanceof FeedsModule) {
            outRect.set(0, 0, 0, 0);
        } else {
            super.getItemOffsets(outRect, view, parent, state);
        }
    }

}
