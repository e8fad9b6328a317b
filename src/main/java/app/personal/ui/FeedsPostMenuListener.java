/*
 * Opens a PostOperationPopup anchored at the tapped view for the FeedsPost held in that view's
 * tag, with a PostOptionsListener built from this listener to handle the chosen action.
 */
package app.personal.ui;

import android.view.View;

import com.community.app.net.bean.FeedsPost;

import app.post.ui.PostOperationPopup;

public class FeedsPostMenuListener implements View.OnClickListener {
    public final FeedsPostAdapter adapter;

    public FeedsPostMenuListener(FeedsPostAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // Views without a FeedsPost tag do nothing.
        if(v.getTag() instanceof FeedsPost){
            FeedsPost post = (FeedsPost)v.getTag();
            PostOperationPopup popup = new PostOperationPopup(adapter.fragment.getActivity(), v);
            popup.listener = new PostOptionsListener(FeedsPostMenuListener.this);
            popup.bindPost(post);
        }
    }
}
