/*
 * Decides for each adapter position whether a divider is drawn in the reply list.
 */
package app.personal.ui;

import android.content.Context;

import app.ui.common.DividerItemDecoration;

/**
 * Item的分割线显示逻辑
 * 只要不是最后一个，都画分割线
 */
public class ReplyItemDecoration extends DividerItemDecoration {

    public final MyReplyFragment fragment;

    public ReplyItemDecoration(MyReplyFragment fragment, Context context, int orientation) {
        super(context, orientation);
        this.fragment = fragment;
    }

    @Override
    public boolean shouldDrawDivider(int position) {
        // With no replies no divider is drawn; otherwise only position size + 1 - 2 = size - 1 is
        // skipped, e.g. with three replies position 2, the last reply, is the only one without a
        // divider.
        if (MyReplyFragment.getReplies(fragment).isEmpty()) {
            return false;
        }

        //往上再减一次
        return position != MyReplyFragment.getAdapter(fragment).replies.size() + 1 - 2;
    }
}
