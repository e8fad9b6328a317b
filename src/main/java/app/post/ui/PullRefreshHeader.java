/*
 * Pull-to-refresh header that moves an arrow, a progress view and a label through the stages a
 * PtrFrameLayout reports. Prepare shows the arrow with the pull label. Crossing the refresh offset
 * flips the arrow and the label. Begin swaps the arrow for the progress view. Complete and reset
 * hide them again. The two arrow rotations are prebuilt and are rebuilt whenever their duration
 * changes. An optional listener hears when a refresh completes.
 */
package app.post.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xb.community.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;

/**
 * The header view of pull refresh view.
 *
 */
public class PullRefreshHeader extends LinearLayout implements PtrUIHandler {

    private TextView titleText;
    private View progressView;
    private View arrowView;
    private RotateAnimation rotateUp;
    private RotateAnimation rotateDown;
    /**
     * Length in milliseconds of each arrow rotation; it changes only through setRotateAniTime.
     */
    private int rotateDuration = 150;
    private RefreshCompleteListener completeListener;

    public PullRefreshHeader(Context context) {
        super(context);
        // The only constructor takes a Context alone, so this header is built in code; initView
        // builds the animations before any view is looked up.
        initView(null);
    }

    /**
     * Clearing the animation drops the fill-after rotation, so the arrow next appears unrotated.
     */
    private void hideArrow() {
        arrowView.clearAnimation();
        arrowView.setVisibility(View.INVISIBLE);
    }

    public void initView(AttributeSet attrs) {
        initAnimations();

        // Inflated straight into this LinearLayout; the ids below are looked up under this header.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.refresh_header_vertical, this);
        arrowView = view.findViewById(R.id.ptr_classic_header_rotate_view);
        titleText = view.findViewById(R.id.ptr_classic_header_rotate_view_header_title);
        progressView = view.findViewById(R.id.ptr_classic_header_rotate_view_progressbar);
        // Starts with both the arrow and the spinner hidden until a pull is prepared.
        hideArrow();
        progressView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout layout) {
        hideArrow();
        progressView.setVisibility(View.INVISIBLE);
        // Complete also hides the label, unlike onUIReset, which leaves it as it was.
        titleText.setVisibility(INVISIBLE);
        // Called after the views are hidden, so the listener sees the header already cleared.
        if (null != completeListener) {
            completeListener.onComplete();
        }
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout ptrFrameLayout, boolean isUnderTouch, byte status,
                  in.srain.cube.views.ptr.indicator.PtrIndicator mPtrIndicator) {
        // Reacts only on the move that crosses the offset. With offset 100, moving from 90 to 105
        // shows the release label and plays rotateUp; moving from 110 to 95 shows the pull label
        // and plays rotateDown. A move starting exactly at 100 and going back triggers neither
        // branch. Nothing changes unless the view is under touch and status is 2.
        final int mOffsetToRefresh = ptrFrameLayout.getOffsetToRefresh();
        final int currentPos = mPtrIndicator.getCurrentPosY();
        final int lastPos = mPtrIndicator.getLastPosY();
        if (lastPos < mOffsetToRefresh && currentPos >= mOffsetToRefresh) {
            if (isUnderTouch && status == 2) {
                titleText.setVisibility(View.VISIBLE);
                titleText.setText(R.string.pull_to_refresh_release_label);
                if (arrowView != null) {
                    arrowView.clearAnimation();
                    arrowView.startAnimation(rotateUp);
                }
            }
        } else if (lastPos > mOffsetToRefresh && currentPos <= mOffsetToRefresh) {
            if (isUnderTouch && status == 2) {
                titleText.setVisibility(View.VISIBLE);
                titleText.setText(getResources().getString(R.string.pull_to_refresh_pull_label));
                if (arrowView != null) {
                    arrowView.clearAnimation();
                    arrowView.startAnimation(rotateDown);
                }
            }
        }
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout ptrFrameLayout) {
        // Returns the header to the pull state: arrow shown, spinner hidden, pull label set.
        progressView.setVisibility(View.INVISIBLE);
        arrowView.setVisibility(View.VISIBLE);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText(getResources().getString(R.string.pull_to_refresh_pull_label));
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout ptrFrameLayout) {
        // The arrow gives way to the spinner for the whole refresh.
        hideArrow();
        progressView.setVisibility(View.VISIBLE);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText(R.string.pull_to_refresh_refreshing_label);
    }

    @Override
    public void onUIReset(PtrFrameLayout ptrFrameLayout) {
        hideArrow();
        progressView.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void setRefreshCompleteListener(RefreshCompleteListener completeListener) {
        this.completeListener = completeListener;
    }

    public void setRotateAniTime(int time) {
        // A zero or unchanged time is ignored. Any other value rebuilds both rotations, and a
        // negative one makes setDuration throw IllegalArgumentException.
        if (time == rotateDuration || time == 0) {
            return;
        }
        rotateDuration = time;
        // The new animations are not started on the arrow; the new duration shows from the next
        // offset crossing.
        initAnimations();
    }

    private void initAnimations() {
        // Half turn about the arrow's centre, from 0 to -180 degrees; rotateDown goes back from
        // -180 to 0. fillAfter holds the end angle after each run.
        rotateUp = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateUp.setInterpolator(new LinearInterpolator());
        rotateUp.setDuration(rotateDuration);
        rotateUp.setFillAfter(true);

        rotateDown = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateDown.setInterpolator(new LinearInterpolator());
        rotateDown.setDuration(rotateDuration);
        rotateDown.setFillAfter(true);
    }

    public interface RefreshCompleteListener {
        void onComplete();
    }
}
