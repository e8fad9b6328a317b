/*
 * Tests the novice guide screen: the guide layouts passed to createIntent are shown one at a time
 * in guideContainer, each tap replaces the page, and the screen finishes after the last.
 * tapThrough serves other tests whose screen opens the guide for a result: it builds the guide
 * from the started intent, clicks its crop2 view and hands the result back to the caller.
 */
package com.xb.topnews.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.community.app.AppTestRunner;
import com.xb.community.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(AppTestRunner.class)
public class NoviceGuideActivityTest {
    private static void tap(NoviceGuideActivity activity) {
        // Both events share down time t, and the up comes 50 ms later, giving one short tap at
        // (10, 10).
        long t = SystemClock.uptimeMillis();
        activity.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        activity.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        // Runs whatever the touch posted to the main looper before the asserts look at the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The guide {@code caller} opened, tapped where it points on (its crop2 area), its result handed back. */
    public static void tapThrough(Activity caller) throws InterruptedException {
        // Takes the next entry of the caller's started-for-result queue, so the guide must be the
        // one pending.
        ShadowActivity.IntentForResult opened = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(NoviceGuideActivity.class.getName(), opened.intent.getComponent().getClassName());
        NoviceGuideActivity guide = Robolectric.buildActivity(NoviceGuideActivity.class, opened.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The reader takes a moment over it (a screen ignores a second start of one screen within 500 ms).
        Thread.sleep(600);
        guide.findViewById(R.id.crop2).performClick();
        assertTrue(guide.isFinishing());
        // Robolectric returns no result by itself; the guide's result code and intent go to the
        // caller's onActivityResult here, matched by the intent that started the guide.
        shadowOf(caller).receiveResult(opened.intent, shadowOf(guide).getResultCode(), shadowOf(guide).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eachTapShowsTheNextGuidePageAndTheLastOneCloses() {
        NoviceGuideActivity activity = Robolectric.buildActivity(NoviceGuideActivity.class,
                NoviceGuideActivity.createIntent(RuntimeEnvironment.getApplication(),
                        new int[]{R.layout.layout_guide_my_ba, R.layout.layout_guide_select_jacket})).setup().get();
        // At start only the first of the two layouts is in the container.
        View first = activity.guideContainer.getChildAt(0);
        assertEquals(1, activity.guideContainer.getChildCount());

        tap(activity);
        // One tap moves currentIndex from 0 to 1; the container still holds one child, now a new
        // view for the second layout.
        assertEquals(1, activity.currentIndex);
        assertEquals(1, activity.guideContainer.getChildCount());
        assertNotSame(first, activity.guideContainer.getChildAt(0));
        assertFalse(activity.isFinishing());

        tap(activity);
        // A tap on the last of the two pages finishes the screen instead of moving on to index 2.
        assertTrue(activity.isFinishing());
    }
}
