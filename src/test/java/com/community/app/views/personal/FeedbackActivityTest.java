/*
 * Submitting with no text must show the input_your_question toast and must send no feedback
 * request. The request check searches the server's request log as a string.
 */
package com.community.app.views.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.community.app.AppTestRunner;
import com.community.app.TestServer;
import com.xb.community.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class FeedbackActivityTest {
    @Test
    public void refusesEmptyFeedbackWithTheCodesMessage() {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        activity.findViewById(R.id.commit_tv).performClick();
        // Idles so the toast posted by the click is shown before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(activity.getString(R.string.input_your_question), ShadowToast.getTextOfLatestToast());
        assertFalse(TestServer.server.requests().toString().contains("/api/user/submit_feedback"));
    }
}
