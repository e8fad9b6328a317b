/*
 * Grants storage permission, taps the given button, answers the activity it started for a result
 * with RESULT_OK, and sends back one freshly written 8x8 PNG as the picker's result.
 */
package com.community.app;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** Test help: a user allows storage, taps a screen's image button and picks one image in the photo picker. */
public class PickImage {
    public static void with(Activity activity, View trigger) throws Exception {
        // Granted before the click, so it is already held when the button's handler runs.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        trigger.performClick();
        // Fails if the click started no activity for a result.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        File png = new File(activity.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> picked = new ArrayList<>();
        picked.add(Uri.fromFile(png).toString());
        // The file uri goes in a one-item "picker_result" list, answering the picker's own intent.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("picker_result", picked));
    }
}
