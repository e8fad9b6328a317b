/*
 * Finishes the publish status view's collapse animation. When the animator ends, the view drops
 * its reference to the animator, detaches its publish window from the host activity and then hides
 * itself.
 */
package app.post.ui;

import android.view.View;

import com.nineoldandroids.animation.Animator;

/**
 * 发布动画监听器
 */
public class CollapseAnimationListener implements Animator.AnimatorListener {

    private final PublishStatusView owner;

    public CollapseAnimationListener(PublishStatusView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The finished animator is no longer kept by the view once this returns.
        PublishStatusView.setSlideAnimator(owner, null);
        if (PublishStatusView.getPublishListener(owner) != null) {
            // The publish listener is cast to PublishStatusListener; its window manager is
            // detached from the activity that the manager reports as host.
            PublishStatusListener statusListener = (PublishStatusListener) PublishStatusView.getPublishListener(owner);
            statusListener.publishWindow.detach(PublishWindowManager.getHostActivity(statusListener.publishWindow));
        }
        owner.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
