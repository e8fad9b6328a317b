/*
 * Opens the ticket photo screen with an image URL under the extra key "exra.url". The test checks
 * that the drawee view's controller refers to that URL and that the close button finishes the
 * activity.
 */
package com.xb.lottery.keno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.community.app.AppTestRunner;
import com.community.app.SeedLogin;
import com.facebook.drawee.view.SimpleDraweeView;
import com.xb.community.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class TickImageActivityTest {
    @Test
    public void showsTheTicketPhotoAndCloses() throws Exception {
        SeedLogin.asMinh();
        String photo = "https://static.app.example/img/ticket-90001.jpg";
        // Nothing in the app starts this screen; the extra is the one it reads.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TickImageActivity.class).putExtra("exra.url", photo);
        TickImageActivity activity = Robolectric.buildActivity(TickImageActivity.class, intent).setup().get();
        SimpleDraweeView image = activity.findViewById(R.id.sdv_image);

        // The URL is looked for in the controller's string form, which also serves as the failure
        // message.
        assertTrue(String.valueOf(image.getController()), String.valueOf(image.getController()).contains(photo));
        activity.findViewById(R.id.close).performClick();
        assertTrue(activity.isFinishing());
    }
}
