/*
 * Checks that the profile editor sends only the fields the user changed. Each test hands the
 * activity a jacket built in memory, while the store's copy of the same jacket is altered on the
 * server side. A field still holding its server-side value afterwards proves the save left it out.
 * Edits go through the real views: text fields, gender and date dialog fragments found by tag, and
 * an image returned from the picker. The toolbar's create action saves, and the activity finishing
 * counts as success.
 */
package com.community.app.views.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.community.app.AppTestRunner;
import com.community.app.SeedLogin;
import com.community.app.TestServer;
import com.community.app.net.bean.IdentityDetial;
import com.community.app.net.bean.LoginUser;
import com.google.gson.JsonObject;
import com.xb.community.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

import app.post.ui.DatePickerDialogFragment;
import app.post.ui.GenderDialogFragment;
import app.prefs.AppPrefs;

@RunWith(AppTestRunner.class)
public class EditPersonalInfoActivityTest {
    @Test
    public void savesOnlyTheChangedNickname() throws Exception {
        // The session is set by hand, including a LoginUser, so that the name update can be read
        // back from prefs at the end.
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
        // The stored signature now differs from the jacket handed in. If the editor sent its
        // unchanged signature back, this value would be overwritten.
        stored.addProperty("sign", "set elsewhere");

        EditPersonalInfoActivity activity = Robolectric.buildActivity(EditPersonalInfoActivity.class,
                EditPersonalInfoActivity.createIntent(RuntimeEnvironment.getApplication(), jacket)).setup().get();
        // Runs any work posted during setup before the nickname is typed.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.nicename_et)).setText("Minh Mới");
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The save control is the action view of the menu item, so the click is performed on that
        // view.
        toolbar.getMenu().findItem(R.id.action_create).getActionView().performClick();
        // Waits up to 100 rounds of 50 ms for the save to finish the activity, idling the looper
        // so server replies are delivered.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // On failure, the message shows the request log and the latest toast.
        assertTrue(TestServer.server.requests() + " " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), activity.isFinishing());
        assertEquals("Minh Mới", stored.get("name").getAsString());
        assertEquals("set elsewhere", stored.get("sign").getAsString());
        // A successful save also updates the login user kept in prefs.
        assertEquals("Minh Mới", AppPrefs.getLoginUser().getName());
    }

    @Test
    public void savesTheChangedSignatureGenderBirthdayAndAvatar() throws Exception {
        SeedLogin.asMinh();
        IdentityDetial jacket = new IdentityDetial();
        jacket.setJacketId(20001);
        jacket.setName("Minh");
        jacket.sign = "Yêu bóng đá";
        jacket.gender = 1;
        jacket.birthday = "1995-06-15";
        JsonObject stored = TestServer.server.store().jacket(20001);
        // In this test the name is the untouched field, so it must keep this server-side value.
        stored.addProperty("name", "set elsewhere");

        EditPersonalInfoActivity activity = Robolectric.buildActivity(EditPersonalInfoActivity.class,
                EditPersonalInfoActivity.createIntent(RuntimeEnvironment.getApplication(), jacket)).setup().get();
        ((EditText) activity.findViewById(R.id.signature_et)).setText("Fan Keno");
        activity.findViewById(R.id.gender_lin).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        GenderDialogFragment gender = (GenderDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("GenderOptionsDialog");
        gender.getDialog().findViewById(R.id.dialog_option_female).performClick();
        activity.findViewById(R.id.birthday_lin).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialogFragment date = (DatePickerDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("DatePickerBottomDialog");
        // Only the year changes. Month and day stay 06-15 from the jacket's 1995-06-15, which
        // gives 1996-06-15.
        date.yearPicker.setValue(1996);
        date.getDialog().findViewById(R.id.tv_confirm).performClick();
        // The avatar picked in the photo picker: uploaded at once, its address saved with the rest.
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // Writes a real 8x8 PNG to the cache dir, so the picked file can be read and uploaded.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result intent has the shape the activity reads from its picker: a list of file URIs
        // under "picker_result".
        Intent result = new Intent().putStringArrayListExtra("picker_result",
                new ArrayList<>(Collections.singletonList("file://" + picked.getPath())));
        // The read permission is granted before select_img is clicked, which is where the picker
        // gets started.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        activity.findViewById(R.id.select_img).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Hands the prepared result to the activity as the answer to the picker request it
        // started.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, result);
        // The avatar is uploaded as soon as it is picked, so the test waits until changedKeys
        // records "avatar" before saving.
        assertTrue(SeedLogin.waitFor(() -> activity.changedKeys.toString().contains("avatar")));
        assertEquals(activity.getString(R.string.women), ((TextView) activity.findViewById(R.id.gender_tv)).getText().toString());
        assertEquals("1996-06-15", ((TextView) activity.findViewById(R.id.birthday_tv)).getText().toString());

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        toolbar.getMenu().findItem(R.id.action_create).getActionView().performClick();
        SeedLogin.waitFor(activity::isFinishing);

        assertTrue(TestServer.server.requests().toString(), activity.isFinishing());
        assertEquals("Fan Keno", stored.get("sign").getAsString());
        // Female is saved as 2, while the jacket started at 1.
        assertEquals(2, stored.get("gender").getAsInt());
        assertEquals("1996-06-15", stored.get("birthday").getAsString());
        // The avatar is saved as an address under the test server's /files/ path, as returned by
        // the upload.
        assertTrue(stored.get("avatar").getAsString(), stored.get("avatar").getAsString().startsWith(TestServer.server.url() + "/files/"));
        assertEquals("set elsewhere", stored.get("name").getAsString());
    }

    @Test
    public void aGenderAndBirthdayPickedBackToTheSavedOnesAreNotSent() throws Exception {
        SeedLogin.asMinh();
        IdentityDetial jacket = new IdentityDetial();
        jacket.setJacketId(20001);
        jacket.setName("Minh");
        jacket.sign = "Yêu bóng đá";
        jacket.gender = 1;
        jacket.birthday = "1995-06-15";
        JsonObject stored = TestServer.server.store().jacket(20001);
        // The store holds the same gender and birthday as the jacket, so both must still read 1
        // and 1995-06-15 after the save.
        stored.addProperty("gender", 1);
        stored.addProperty("birthday", "1995-06-15");

        EditPersonalInfoActivity activity = Robolectric.buildActivity(EditPersonalInfoActivity.class,
                EditPersonalInfoActivity.createIntent(RuntimeEnvironment.getApplication(), jacket)).setup().get();
        ((EditText) activity.findViewById(R.id.signature_et)).setText("Fan Keno");
        // Female, then male again; 1996, then 1995 again.
        for (int option : new int[]{R.id.dialog_option_female, R.id.dialog_option_male}) {
            activity.findViewById(R.id.gender_lin).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ((GenderDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("GenderOptionsDialog"))
                    .getDialog().findViewById(option).performClick();
            // Advances the main looper by 500 ms, so delayed work from the dismissed dialog runs
            // before the next round opens it again.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        }
        for (int year : new int[]{1996, 1995}) {
            activity.findViewById(R.id.birthday_lin).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            DatePickerDialogFragment date = (DatePickerDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("DatePickerBottomDialog");
            date.yearPicker.setValue(year);
            date.getDialog().findViewById(R.id.tv_confirm).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        }
        assertEquals(activity.getString(R.string.man), ((TextView) activity.findViewById(R.id.gender_tv)).getText().toString());
        // After two picks each, both fields show their starting values again.
        assertEquals("1995-06-15", ((TextView) activity.findViewById(R.id.birthday_tv)).getText().toString());

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        toolbar.getMenu().findItem(R.id.action_create).getActionView().performClick();
        SeedLogin.waitFor(activity::isFinishing);

        assertTrue(TestServer.server.requests().toString(), activity.isFinishing());
        assertEquals("Fan Keno", stored.get("sign").getAsString());
        assertEquals(1, stored.get("gender").getAsInt());
        assertEquals("1995-06-15", stored.get("birthday").getAsString());
    }
}
