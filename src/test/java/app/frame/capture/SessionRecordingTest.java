package app.frame.capture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.view.View;

import com.community.app.AppTestRunner;
import com.community.app.SeedLogin;
import com.community.app.TestServer;
import com.community.app.net.bean.AppConfig;
import com.community.app.views.account.FirstLoginPhoneActivity;
import com.google.gson.JsonObject;
import com.smartlook.sdk.smartlook.Smartlook;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import app.api.message.CheckResponse;
import app.image.ContextExtractor;
import app.image.SessionStorage;
import app.lazy.providers.DefaultProvider;
import app.prefs.AppPrefs;
import app.provider.lazy.SdkHandlers;
import app.session.SessionInstance;
import app.smartlook.SmartlookChecker;

@RunWith(AppTestRunner.class)
public class SessionRecordingTest {
    private static FirstLoginPhoneActivity showScreen() {
        return Robolectric.buildActivity(FirstLoginPhoneActivity.class, FirstLoginPhoneActivity.newIntent(
                RuntimeEnvironment.getApplication(), null, "first_login", true)).setup().get();
    }

    @Test
    public void theCheckRefusesRecordingInTheApp() throws Exception {
        SeedLogin.asMinh();
        // the app's own setting lets the recording SDK run
        AppConfig.Setting setting = new AppConfig.Setting();
        setting.sdk = new AppConfig.Setting.SDK();
        AppPrefs.setAppSetting(setting);

        assertFalse(SmartlookChecker.getInstance().isSmartlookAllowed());
        // the app starts and shows a screen: the recording SDK is never asked to record
        showScreen();
        SeedLogin.waitFor(() -> false);
        assertFalse(Smartlook.isRecording());
    }

    @Test
    public void behindTheCheckTheShownScreenIsRecordedMaskedAndUploaded() throws Exception {
        SeedLogin.asMinh();
        ContextExtractor.init(RuntimeEnvironment.getApplication());
        // a device with an H.264 encoder, which recording needs, and free storage
        MediaFormat avc = MediaFormat.createVideoFormat("video/avc", 720, 1280);
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("test.avc.encoder").setIsEncoder(true)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(avc)
                        .setIsEncoder(true).setColorFormats(new int[]{
                                MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar}).build())
                .build());
        ShadowMediaCodec.CodecConfig encoder = new ShadowMediaCodec.CodecConfig(1 << 20, 1 << 20, (in, out) -> out.put(in));
        ShadowMediaCodec.addEncoder("video/avc", encoder);
        ShadowMediaCodec.addEncoder("test.avc.encoder", encoder);
        ShadowStatFs.registerStats(new File(SessionStorage.sessionsPath).getParentFile(), 1_000_000, 500_000, 500_000);
        ActivityController<FirstLoginPhoneActivity> shown = Robolectric.buildActivity(FirstLoginPhoneActivity.class,
                FirstLoginPhoneActivity.newIntent(RuntimeEnvironment.getApplication(), null, "first_login", true)).setup();
        FirstLoginPhoneActivity screen = shown.get();

        int before = TestServer.server.requests().size();
        // what the SDK's setup does once it has taken its key (the app holds none)
        DefaultProvider sdk = SdkHandlers.INSTANCE.getSdkApi();
        SessionStorage.examineFileSystem();
        sdk.setRenderingMethod("native", null);
        sdk.setOverlayColor(Color.RED);
        ActivityMonitor monitor = sdk.getScreenLifecycleHandler();
        monitor.startMonitoring();
        monitor.onActivityStarted(screen);

        assertTrue(SeedLogin.waitFor(() -> sdk.getSessionHandler().currentSession != null));
        SessionInstance session = sdk.getSessionHandler().currentSession;
        File frame = SessionStorage.frameImageFile(false, session.sessionName, 0, 0);
        assertTrue(frame.getPath(), SeedLogin.waitFor(() -> written(frame)));
        Bitmap stored = BitmapFactory.decodeFile(frame.getPath());
        // the phone number field is covered by the mask colour, the button beside it is not
        int masked = centre(stored, screen.phoneEdit);
        assertTrue(Integer.toHexString(masked), Color.red(masked) > 200 && Color.green(masked) < 60);
        int shownPixel = centre(stored, screen.getCodeButton);
        assertFalse(Integer.toHexString(shownPixel), Color.red(shownPixel) > 200 && Color.green(shownPixel) < 60);

        // the session's start asks the recording service for its settings, then opens its first record
        assertTrue(TestServer.server.requests().toString(), SeedLogin.waitFor(() -> session.initResponses.get("0") != null));
        CheckResponse check = session.checkResponse;

        // the app is left: the session closes, its record becomes a video and goes up
        shown.pause().stop();
        assertTrue(TestServer.server.requests().toString(),
                SeedLogin.waitFor(() -> !TestServer.server.store().list("recordings").isEmpty()));
        List<String> order = Arrays.asList("POST /rec/check/mobile/", "POST /rec/init/mobile/", "POST /write");
        List<String> requests = TestServer.server.requests();
        assertEquals(order, requests.subList(before, requests.size()).stream().filter(order::contains).collect(Collectors.toList()));
        JsonObject record = TestServer.server.store().list("recordings").get(0);
        assertEquals(session.initResponses.get("0").rid, record.get("rid").getAsString());
        assertEquals(check.vid, record.get("vid").getAsString());
        assertEquals(check.options.storeGroup, record.get("group").getAsString());
        assertTrue(record.get("video_bytes").getAsInt() > 0);
        JsonObject events = record.getAsJsonObject("event_data");
        assertTrue(events.get("session_duration").getAsLong() > 0);
        // the record closes its duration after it starts (UTC times of one format sort as text)
        JsonObject times = record.getAsJsonObject("record_data");
        assertTrue(times.toString(), times.get("timeClose").getAsString().compareTo(times.get("timeStart").getAsString()) > 0);
        assertTrue(events.getAsJsonArray("vc_appear_events").toString().contains("FirstLoginPhoneActivity"));
        // the uploaded record is not kept on the device
        assertTrue(SeedLogin.waitFor(() -> !frame.getParentFile().exists()));
    }

    private static int centre(Bitmap frame, View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return frame.getPixel(at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2);
    }

    /** The frame is read once it is whole (it is written while the test looks): a JPEG ends with its end-of-image marker. */
    private static boolean written(File jpeg) {
        try (java.io.RandomAccessFile file = new java.io.RandomAccessFile(jpeg, "r")) {
            file.seek(Math.max(file.length() - 2, 0));
            return file.length() > 2 && file.read() == 0xFF && file.read() == 0xD9;
        } catch (java.io.IOException e) {
            return false;
        }
    }
}
