/*
 * Handles clicks on a reply row by view id: the more view opens an operation popup whose delete
 * action goes through ReplyMenuCallback, and the share view shares the reply through the
 * fragment's share handler. Other ids, and views whose tag is not a MyReplyPost, are ignored.
 */
package app.personal.ui;

import android.view.View;

import com.community.app.net.bean.MyReplyPost;
import com.xb.community.R;

import app.post.ui.PostOperationPopup;
import app.share.LinkShareProvider;
import app.util2.AppUtils;

/**
 * 一些回调定义都在这里实现了
 */
public class ReplyClickListener implements View.OnClickListener {

    public final MyReplyFragment fragment;

    public ReplyClickListener(MyReplyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.more) {
            Object tag = v.getTag();
            if (tag instanceof MyReplyPost) {
                PostOperationPopup operationPopup = new PostOperationPopup(fragment.getActivity(), v);
                operationPopup.listener = new ReplyMenuCallback(ReplyClickListener.this);
                operationPopup.bindPost((MyReplyPost) tag);
            }
        } else if (v.getId() == R.id.share) {
            Object tag = v.getTag();
            if (tag instanceof MyReplyPost) {
                // The first share creates a LinkShareProvider and stores it on the fragment; later
                // shares reuse it until onDestroy releases it.
                if (MyReplyFragment.getRequest(fragment) == null) {
                    MyReplyFragment.setRequest(fragment, new LinkShareProvider());
                }
                AppUtils.shareFromFragment(fragment, MyReplyFragment.getRequest(fragment), (MyReplyPost) tag, null);
            }
        }
    }
}
