/*
 * Sends one share request to the chosen platform and reports the outcome through the listener held
 * by the host's ShareSession. Each constructor stores either an activity or a fragment, and
 * getContext resolves whichever one is present. share casts host to ShareSession and calls
 * buildShareContent before it reads the content's title or text. Facebook and Messenger create an
 * SDK dialog, register the session's callback manager, record the dialog's request code through
 * setShareParams and fall back to a WebPageIntents launch when the dialog cannot show. Zalo and
 * Other go straight to WebPageIntents and report from its boolean result.
 */
package app.share;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.facebook.share.Sharer;
import com.facebook.share.widget.MessageDialog;
import com.facebook.share.widget.ShareDialog;
import com.facebook.share.model.ShareLinkContent;
import com.xb.topnews.share.ShareContent;

import app.bootstrap.AppUtils;
import app.remoteconfig.WebPageIntents;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

public class ShareDispatcher {

    /**
     * Only one of activity and fragment is set, depending on the constructor used; the other stays
     * null.
     */
    public Activity activity;
    public Fragment fragment;

    /**
     * Every branch of share casts this to ShareSession, so the object passed in must be a
     * ShareSession at runtime.
     */
    public ShareHandler host;

    public ShareDispatcher(Activity activity, ShareHandler host) {
        this.activity = activity;
        this.host = host;
    }

    public ShareDispatcher(Fragment fragment, ShareHandler host) {
        this.fragment = fragment;
        this.host = host;
    }

    /**
     * The activity wins when both are set. A detached fragment yields null here, and share then
     * builds the content but shows nothing and calls no listener.
     */
    public final Context getContext() {
        if (activity != null) {
            return activity;
        } else if (fragment != null) {
            return fragment.getContext();
        }
        return null;
    }

    /**
     * Only FACEBOOK, MESSENGER, ZALO and OTHER are dispatched; each reads shareContent.title and
     * shareContent.content at call time, after buildShareContent has run.
     */
    public void share(SharePlatform platform, ShareContent shareContent) {
        switch (platform) {
            case FACEBOOK:
                ((ShareSession) host).buildShareContent(platform, shareContent);
                // buildShareContent has already run at this point, so the content is prepared even
                // when no context is available.
                Context context = getContext();
                if (context != null) {
                    try {
                        // The callback manager is requested with the application context, not the
                        // activity.
                        CallbackManager callbackManager = ((ShareSession) host).getFacebookCallbackManager(getContext().getApplicationContext());
                        FacebookCallback<Sharer.Result> callback = ((ShareSession) host).getFacebookCallback();
                        ShareDialog facebookDialog;
                        if (activity != null)
                            facebookDialog = new ShareDialog(activity);
                        else if (fragment != null)
                            facebookDialog = new ShareDialog(fragment);
                        else
                            return;
                        // The request code is stored with the platform and content before the
                        // dialog is shown, so it is already recorded when the dialog result comes
                        // back.
                        host.setShareParams(facebookDialog.getRequestCode(), platform, shareContent);
                        facebookDialog.registerCallback(callbackManager, callback);
                        // The link is built from the title. ShareWindow refuses taps while the
                        // title is empty, so this normally receives a non-empty title.
                        String shareUrl = AppUtils.buildShareUrl(shareContent.title, platform);
                        Uri shareUri = Uri.parse(shareUrl);
                        ShareLinkContent.Builder builder = new ShareLinkContent.Builder();
                        builder.setContentUrl(shareUri);
                        ShareLinkContent shareLinkContent = builder.build();
                        // native dialog first, then the Facebook intent, then the dialog's default mode
                        ShareDialog.Mode mode = ShareDialog.Mode.NATIVE;
                        // On the native path the outcome is reported later through the registered
                        // callback. On the intent path success is reported as soon as
                        // shareToFacebook returns true, without waiting for any result.
                        if (facebookDialog.canShow(shareLinkContent, mode)) {
                            ShareDialog.Mode showMode = ShareDialog.Mode.NATIVE;
                            facebookDialog.show(shareLinkContent, showMode);
                        } else if (WebPageIntents.shareToFacebook(context, shareContent.content, shareUrl)) {
                            ((ShareSession) host).shareListener.onShareSuccess(SharePlatform.FACEBOOK, shareContent);
                        } else if (facebookDialog.canShow(shareLinkContent)) {
                            // Without a mode argument, the dialog picks its own mode; failure is
                            // reported only when even this cannot show.
                            facebookDialog.show(shareLinkContent);
                        } else {
                            ((ShareSession) host).shareListener.onShareFailed(SharePlatform.FACEBOOK, shareContent);
                        }
                    } catch (Exception e) {
                        ((ShareSession) host).shareListener.onShareFailed(SharePlatform.FACEBOOK, shareContent);
                        // Any exception, including one from the dialog constructors or the SDK, is
                        // reported as a failure and its text is shown as a toast.
                        Toast.makeText(getContext(), e.toString(), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case MESSENGER:
                ((ShareSession) host).buildShareContent(platform, shareContent);
                context = getContext();
                if (context != null) {
                    try {
                        // Unlike the Facebook branch, this uses the context already resolved above
                        // instead of calling getContext again.
                        CallbackManager callbackManager = ((ShareSession) host).getFacebookCallbackManager(context.getApplicationContext());
                        FacebookCallback<Sharer.Result> callback = ((ShareSession) host).getFacebookCallback();
                        MessageDialog facebookDialog;
                        if (activity != null)
                            facebookDialog = new MessageDialog(activity);
                        else if (fragment != null)
                            facebookDialog = new MessageDialog(fragment);
                        else
                            return;
                        host.setShareParams(facebookDialog.getRequestCode(), platform, shareContent);
                        facebookDialog.registerCallback(callbackManager, callback);
                        String shareUrl = AppUtils.buildShareUrl(shareContent.title, platform);
                        Uri shareUri = Uri.parse(shareUrl);
                        ShareLinkContent.Builder builder = new ShareLinkContent.Builder();
                        builder.setContentUrl(shareUri);
                        ShareLinkContent shareLinkContent = builder.build();
                        // Messenger tries the SDK dialog first and only then the intent. No native
                        // mode is forced, and there is no third fallback.
                        if (facebookDialog.canShow(shareLinkContent)) {
                            facebookDialog.show(shareLinkContent);
                        } else if (WebPageIntents.shareToMessenger(context, shareContent.content, shareUrl)) {
                            ((ShareSession) host).shareListener.onShareSuccess(SharePlatform.MESSENGER, shareContent);
                        } else {
                            ((ShareSession) host).shareListener.onShareFailed(SharePlatform.MESSENGER, shareContent);
                        }
                    } catch (Exception e) {
                        ((ShareSession) host).shareListener.onShareFailed(SharePlatform.MESSENGER, shareContent);
                        Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case ZALO:
                ((ShareSession) host).buildShareContent(platform, shareContent);
                context = getContext();
                if (context != null) {
                    String shareUrl = AppUtils.buildShareUrl(shareContent.title, platform);
                    // Zalo and Other register no callback and no request code; the outcome depends
                    // only on whether WebPageIntents reports the launch as done.
                    if (WebPageIntents.shareToZalo(context, shareContent.content, shareUrl)) {
                        ((ShareSession) host).shareListener.onShareSuccess(SharePlatform.ZALO, shareContent);
                    } else {
                        ((ShareSession) host).shareListener.onShareFailed(SharePlatform.ZALO, shareContent);
                    }
                }
                break;
            case OTHER:
                ((ShareSession) host).buildShareContent(platform, shareContent);
                context = getContext();
                if (context != null) {
                    String shareUrl = AppUtils.buildShareUrl(shareContent.title, platform);
                    if (WebPageIntents.shareToOther(context, shareContent.content, shareUrl)) {
                        ((ShareSession) host).shareListener.onShareSuccess(SharePlatform.OTHER, shareContent);
                    } else {
                        ((ShareSession) host).shareListener.onShareFailed(SharePlatform.OTHER, shareContent);
                    }
                }
                break;
            // Reached by YOUTUBE, INSTAGRAM, WHATSAPP, VIBER, KAKAOTALK and MESSENGER_SYSTEM,
            // which fail immediately without buildShareContent being called.
            default:
                ((ShareSession) host).shareListener.onShareFailed(platform, shareContent);
                break;
        }
    }

}
