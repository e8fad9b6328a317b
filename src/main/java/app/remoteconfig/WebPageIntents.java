package app.remoteconfig;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import com.community.app.views.WebViewActivity;
import com.xb.topnews.utils.ILinkSources;

/**
 * Intents around web pages and links: the in-app web page (WebViewActivity), the system browser,
 * the app's settings and store pages, and plain-text shares to the chat apps by package.
 * A shareTo* call returns true when the target app took the intent, false when it is not
 * installed (the caller then tries another way or reports a failed share).
 */
public class WebPageIntents {

    public static final String PACKAGE_FACEBOOK = "com.facebook.katana";
    public static final String PACKAGE_MESSENGER = "com.facebook.orca";
    public static final String PACKAGE_MESSENGER_LITE = "com.facebook.mlite";
    public static final String PACKAGE_ZALO = "com.zing.zalo";
    public static final String PACKAGE_WHATSAPP = "com.whatsapp";
    public static final String PACKAGE_VIBER = "com.viber.voip";
    public static final String PACKAGE_KAKAOTALK = "com.kakao.talk";

    /** In-app web page for link (title may be null; trusted pages get the app bridge). */
    public static Intent createIntent(Context context, String link, String title, boolean trusted) {
        return WebViewActivity.createIntent(context, null, link, title, trusted);
    }

    public static Intent buildIntent(Context context, String link, String title, boolean trusted) {
        return createIntent(context, link, title, trusted);
    }

    /** The in-app web page (inApp) or the system browser for a network url. */
    public static Intent create(Context context, ILinkSources sources, String url, String title, boolean inApp) {
        if (inApp) {
            return WebViewActivity.createIntent(context, sources, url, title, false);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        return intent;
    }

    /** The system settings page of the app (packageName). */
    public static void open(Context context, String packageName) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent settings = new Intent(Settings.ACTION_SETTINGS);
            settings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startSafely(context, settings);
        }
    }

    /** The store page of the app (packageName): the market app, else the store web page. */
    public static void openAppPage(Context context, String packageName) {
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        market.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (!startSafely(context, market)) {
            Intent web = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            web.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startSafely(context, web);
        }
    }

    public static boolean shareToFacebook(Context context, String text, String url) {
        return shareText(context, PACKAGE_FACEBOOK, text, url);
    }

    public static boolean shareToMessenger(Context context, String text, String url) {
        return shareText(context, PACKAGE_MESSENGER, text, url);
    }

    public static boolean shareToMessengerSystem(Context context, String text, String url) {
        return shareText(context, PACKAGE_MESSENGER, text, url);
    }

    public static boolean shareToMessengerSystemFallback(Context context, String text, String url) {
        return shareText(context, PACKAGE_MESSENGER_LITE, text, url);
    }

    public static boolean shareToZalo(Context context, String text, String url) {
        return shareText(context, PACKAGE_ZALO, text, url);
    }

    public static boolean shareToWhatsApp(Context context, String text, String url) {
        return shareText(context, PACKAGE_WHATSAPP, text, url);
    }

    public static boolean shareToViber(Context context, String text, String url) {
        return shareText(context, PACKAGE_VIBER, text, url);
    }

    public static boolean shareToKakaoTalk(Context context, String text, String url) {
        return shareText(context, PACKAGE_KAKAOTALK, text, url);
    }

    /** The system share sheet (any app). */
    public static boolean shareToOther(Context context, String text, String url) {
        Intent send = sendIntent(text, url);
        Intent chooser = Intent.createChooser(send, null);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return startSafely(context, chooser);
    }

    public static boolean shareText(Context context, String packageName, String text, String url) {
        Intent send = sendIntent(text, url);
        send.setPackage(packageName);
        send.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return startSafely(context, send);
    }

    public static Intent sendIntent(String text, String url) {
        StringBuilder body = new StringBuilder();
        if (!TextUtils.isEmpty(text)) {
            body.append(text);
        }
        if (!TextUtils.isEmpty(url) && !TextUtils.equals(url, text)) {
            if (body.length() > 0) {
                body.append('\n');
            }
            body.append(url);
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, body.toString());
        return send;
    }

    public static boolean startSafely(Context context, Intent intent) {
        try {
            if (intent.getPackage() != null
                    && intent.resolveActivity(context.getPackageManager()) == null) {
                return false;
            }
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            return false;
        }
    }
}
