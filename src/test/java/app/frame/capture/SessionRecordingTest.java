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
import com.community.app.net.bean.AppConfig;
import com.community.app.views.account.FirstLoginPhoneActivity;
import com.smartlook.sdk.smartlook.Smartlook;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;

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
    public void behindTheCheckFramesOfTheShownScreenAreCapturedMaskedAndStored() throws Exception {
        SeedLogin.asMinh();
        // a device with an H.264 encoder, which recording needs
        MediaFormat avc = MediaFormat.createVideoFormat("video/avc", 720, 1280);
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("test.avc.encoder").setIsEncoder(true)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(avc)
                        .setIsEncoder(true).setColorFormats(new int[]{
                                MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar}).build())
                .build());
        // and free storage
        ShadowStatFs.registerStats(new File(SessionStorage.sessionsPath).getParentFile(), 1_000_000, 500_000, 500_000);
        FirstLoginPhoneActivity screen = showScreen();

        // what the SDK's setup does once it has taken its key (the app holds none)
        DefaultProvider sdk = SdkHandlers.INSTANCE.getSdkApi();
        SessionStorage.instance.initialize();
        sdk.setRenderingMethod("native", null);
        sdk.setOverlayColor(Color.RED);
        ActivityMonitor monitor = sdk.getScreenLifecycleHandler();
        monitor.startMonitoring();
        monitor.onActivityStarted(screen);

        assertTrue(SeedLogin.waitFor(() -> sdk.getSessionHandler().currentSession != null));
        SessionInstance session = sdk.getSessionHandler().currentSession;
        File frame = SessionStorage.getFrameFile(false, session.sessionName, session.recordCounter, 0);
        assertTrue(frame.getPath(), SeedLogin.waitFor(() -> frame.exists() && frame.length() > 0));

        Bitmap stored = BitmapFactory.decodeFile(frame.getPath());
        View phone = screen.phoneEdit;
        int[] at = new int[2];
        phone.getLocationOnScreen(at);
        // the phone number field is covered by the mask colour, the button beside it is not
        int masked = stored.getPixel(at[0] + phone.getWidth() / 2, at[1] + phone.getHeight() / 2);
        assertTrue(Integer.toHexString(masked), Color.red(masked) > 200 && Color.green(masked) < 60);
        View button = screen.getCodeButton;
        button.getLocationOnScreen(at);
        int shown = stored.getPixel(at[0] + button.getWidth() / 2, at[1] + button.getHeight() / 2);
        assertFalse(Integer.toHexString(shown), Color.red(shown) > 200 && Color.green(shown) < 60);
    }
}
