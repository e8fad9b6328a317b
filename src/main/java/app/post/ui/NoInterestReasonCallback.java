package app.post.ui;

import app.common.util.CommonUtils;

import com.community.app.net.bean.IPost;
import com.community.app.net.bean.NoInterestReason;

public class NoInterestReasonCallback implements NoInterestDialog.OnReasonsSubmittedListener {
    /**
     * The post whose id is reported as disliked; fixed at construction.
     */
    public final IPost post;
    public final NoInterestDialog closer;

    public NoInterestReasonCallback(PostOperationPopup popup, IPost post,
        NoInterestDialog closer) {
        this.post = post;
        this.closer = closer;
    }

    @Override
    public void onReasonsSubmitted(NoInterestReason[] reasons) {
        // Reasons are forwarded exactly as the dialog supplied them, and the dialog is dismissed
        // right after the call is made.
        CommonUtils.dislikePost(post.getPostId(), reasons, null);
        closer.dismiss();
    }
}
