/*
 * A Robolectric test that drives the splash through its window-focus callback, picks the
 * emulator-check service out of whatever the splash started, and runs that service by hand. It
 * waits for the service's worker thread and drains the main looper, then reads the shared
 * AppConstants.isEmulator flag. Last, it destroys the splash and checks that the service is
 * stopped.
 */
package com.snail.device.jni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.community.app.AppTestRunner;
import com.community.app.SeedLogin;
import com.community.app.views.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import app.bootstrap.AppConstants;

/**
 * The emulator check the splash starts once its window has focus: the service reads the device
 * properties (native property_get; the host is a plain device) and the splash learns the result.
 */
@RunWith(AppTestRunner.class)
public class EmulatorCheckServiceTest {

    @Test
    public void theSplashStartsTheCheckAndLearnsThisIsNoEmulator() throws Exception {
        // Preset to true, so the final assertFalse passes only if the check wrote its result, and
        // not because of a value left from an earlier test.
        AppConstants.isEmulator = true;
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        splash.onWindowFocusChanged(true);

        Intent started = shadowOf(splash).getNextStartedService();
        // The splash may start other services first, so intents are skipped until one names
        // EmulatorCheckService; if none does, started ends as null.
        while (started != null && (started.getComponent() == null
                || !EmulatorCheckService.class.getName().equals(started.getComponent().getClassName()))) {
            started = shadowOf(splash).getNextStartedService();
        }
        assertEquals(EmulatorCheckService.class.getName(), started.getComponent().getClassName());
        EmulatorCheckService service = Robolectric.buildService(EmulatorCheckService.class, started).create().get();
        // The check runs on the service's own thread; join waits up to five seconds for it to end.
        service.workerThread.join(5000);
        // Runs any work that is queued on the main looper before the flag is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(AppConstants.isEmulator);
        controller.pause().stop().destroy();
        // Destroying the splash must also stop the service it started.
        assertEquals(EmulatorCheckService.class.getName(), shadowOf(splash).getNextStoppedService().getComponent().getClassName());
    }
}
