package com.community.app.views.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.community.app.AppTestRunner;
import com.community.app.TestServer;
import com.community.app.net.bean.IdentityDetial;
import com.community.app.net.bean.LoginUser;
import com.google.gson.JsonObject;
import com.xb.community.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.prefs.AppPrefs;

@RunWith(AppTestRunner.class)
public class EditPersonalInfoActivityTest {
    @Test
    public void savesOnlyTheChangedNickname() throws Exception {
        AppPrefs.setLoginToken("seed-token-minh");
        LoginUser user = new LoginUser();
        user.setUserId(10001);
        user.setJacketId(20001);
        AppPrefs.setLoginUser(user);
        // The jacket as the profile page hands it over (PersonalInfoActivity's edit button).
        IdentityDetial jacket = new IdentityDetial();
        jacket.setJacketId(20001);
        jacket.setName("Minh");
        jacket.sign = "Yêu bóng đá";
        jacket.gender = 1;
        // The signature changes on the server meanwhile: an unchanged field must not be sent back.
        JsonObject stored = TestServer.server.store().jacket(20001);
        stored.addProperty("sign", "set elsewhere");

        EditPersonalInfoActivity activity = Robolectric.buildActivity(EditPersonalInfoActivity.class,
                EditPersonalInfoActivity.createIntent(RuntimeEnvironment.getApplication(), jacket)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.nicename_et)).setText("Minh Mới");
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        toolbar.getMenu().findItem(R.id.action_create).getActionView().performClick();
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(TestServer.server.requests() + " " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), activity.isFinishing());
        assertEquals("Minh Mới", stored.get("name").getAsString());
        assertEquals("set elsewhere", stored.get("sign").getAsString());
        assertEquals("Minh Mới", AppPrefs.getLoginUser().getName());
    }
}
