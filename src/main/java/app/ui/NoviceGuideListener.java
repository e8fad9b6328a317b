/*
 * Makes the last guide screen clickable once it has been laid out. It waits for one global layout
 * of the guide container and then makes the highlighted crop views clickable. A click on the
 * NoviceGuideLayout crop view ends the activity with RESULT_OK. A click on any
 * NoviceGuideMaskLayout crop view ends it with RESULT_OK and an intent carrying the clicked view's
 * ID.
 */
package app.ui;

import static android.app.Activity.RESULT_OK;

import android.content.Intent;
import android.view.View;
import android.view.ViewTreeObserver;

import com.xb.topnews.views.NoviceGuideActivity;
import com.xb.topnews.widget.NoviceGuideLayout;

import app.ui.common.NoviceGuideMaskLayout;

public class NoviceGuideListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final NoviceGuideActivity activity;

    public NoviceGuideListener(NoviceGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // Removes itself first, so the click wiring runs on only the first layout pass after
        // registration, not on every later relayout.
        NoviceGuideActivity.getGuideContainer(activity).getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // Only the last guide index gets click handlers; earlier guides are left untouched.
        if (NoviceGuideActivity.getCurrentIndex(activity) == NoviceGuideActivity.getGuideLayouts(activity).length - 1) {
            NoviceGuideLayout noviceGuideLayout = NoviceGuideActivity.findNoviceGuideLayout(NoviceGuideActivity.getGuideContainer(activity));
            if (noviceGuideLayout != null) {
                View cropView = noviceGuideLayout.getCropView();
                if (cropView != null) {
                    cropView.setOnClickListener(v -> {
                        //点击框选的区域退出，并通知结果
                        activity.setResult(RESULT_OK);
                        activity.finish();
                    });
                }
            }
            // Each crop view of the mask layout gets its own handler, so the result tells the
            // caller which highlighted view was tapped.
            NoviceGuideMaskLayout noviceGuideView = NoviceGuideActivity.findGuideView(NoviceGuideActivity.getGuideContainer(activity));
            if (noviceGuideView != null) {
                for (View view : noviceGuideView.getCropViews()) {
                    view.setOnClickListener(v -> {
                        Intent intent = new Intent();
                        //保存点击的框选View的ID
                        intent.putExtra("extra.crop_view_id", v.getId());
                        activity.setResult(RESULT_OK, intent);
                        activity.finish();
                    });
                }
            }
        }
    }

}
