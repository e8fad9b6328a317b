/*
 * Finishes the slide started by SlideRunnable. When the animation ends, it resets the toast view
 * and, in expand mode, the RecyclerView, then schedules the prompt 300 ms later. It reads the
 * fragment and mode from the SlideRunnable it wraps.
 */
package app.discover.ba;

import android.view.View;
import android.view.ViewGroup;

import com.nineoldandroids.animation.Animator;

public class SlideAnimatorListener implements Animator.AnimatorListener {
    public final SlideRunnable wrapper;

    public SlideAnimatorListener(SlideRunnable wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // A fragment that is no longer added is left untouched, and no prompt is scheduled.
        if (!wrapper.owner.isAdded()) {
            return;
        }
        // The toast's translation is reset before the toast is hidden, so the next slide starts
        // from its resting position.
        HomeFeedsFragment.getToastView(wrapper.owner).setTranslationY(0);
        HomeFeedsFragment.getToastView(wrapper.owner).setVisibility(View.GONE);
        // In expand mode the list was moved up by the offset. Clearing both its translation and
        // its top margin leaves no shift from the slide.
        if (wrapper.expand) {
            HomeFeedsFragment.getRecyclerView(wrapper.owner).setTranslationY(0);
            ViewGroup.MarginLayoutParams layoutParams = ((ViewGroup.MarginLayoutParams) HomeFeedsFragment.getRecyclerView(wrapper.owner).getLayoutParams());

            layoutParams.topMargin = 0;
            HomeFeedsFragment.getRecyclerView(wrapper.owner).setLayoutParams(layoutParams);
        }

        HomeFeedsFragment.getToastView(wrapper.owner).postDelayed(() -> HomeFeedsFragment.triggerBaPrompt(wrapper.owner), 300L);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }
}
