/*
 * Shows a bottom dialog of share platforms taken from remote config and dispatches a tapped
 * platform through ShareDispatcher. bind must run before show, because show, onClick and onDismiss
 * all use host as a ShareSession. show stores the content, builds one item per supported platform
 * plus an optional prompt, opens the dialog and then subscribes to the host's link observable.
 * That observable overwrites the title, and platform taps are ignored while the title is empty.
 * onDismiss cancels the subscription. When no platform was dispatched, it calls the listener's
 * onShareStart and releases the session.
 */
package app.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.community.app.net.bean.RemoteConfig;
import com.facebook.drawee.view.SimpleDraweeView;
import com.xb.community.R;
import com.xb.topnews.share.ShareContent;

import app.remoteconfig.RemoteConfigManager2;
import app.remoteconfig.WebPageIntents;
import app.common.util.view.ViewUtils;

import app.util2.AppUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ShareWindow implements View.OnClickListener, DialogInterface.OnDismissListener {

    public Activity activity;
    public Fragment fragment;

    public View contentView;
    public LinearLayout shareContainer;
    public Dialog dialog;

    /**
     * This is captured once at construction and used for the prompt text, image and aspect ratio.
     * The share ways and prompt link are read from RemoteConfigManager2 again each time they are
     * needed.
     */
    public RemoteConfig.ShareWindow shareConfig;

    public ShareContent shareContent;

    /**
     * Becomes true only after a platform tap passes the title check, and is never reset. onDismiss
     * uses it to pick its path.
     */
    public boolean clicked = false;

    public ShareHandler host;

    /**
     * Holds the link subscription from show while it is active. It is cleared on error, completion
     * or dismiss.
     */
    public Disposable disposable;

    public ShareWindow(Activity activity) {
        this.activity = activity;
        shareConfig = RemoteConfigManager2.getInstance(this.activity.getApplicationContext()).getShareWindow();
    }
    public ShareWindow(Fragment fragment) {
        // The fragment must already be attached, because its activity is dereferenced on the next
        // line to read config.
        this.activity = fragment.getActivity();
        this.fragment = fragment;
        shareConfig = RemoteConfigManager2.getInstance(this.activity.getApplicationContext()).getShareWindow();
    }
    /**
     * The listener is stored on the session itself, so ShareDispatcher later reaches it as
     * ShareSession.shareListener.
     */
    public void bind(ShareHandler host, ShareListener shareListener) {
        this.host = host;
        ((ShareSession) this.host).shareListener = shareListener;
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (tag instanceof SharePlatform) {

            // The title can arrive asynchronously from the link observable started in show. Until
            // then a platform tap does nothing and the dialog stays open.
            if (TextUtils.isEmpty(shareContent.title)) {
                return;
            }

            // Set before dismiss is called, so the resulting onDismiss skips the
            // onShareStart-and-release path.
            clicked = true;

            SharePlatform dest = (SharePlatform) tag;
            ShareDispatcher dispatcher;
            // The fragment is preferred, so Facebook and Messenger dialogs are created from the
            // fragment when one exists.
            if (fragment != null) {
                dispatcher = new ShareDispatcher(fragment, host);
            } else {
                dispatcher = new ShareDispatcher(activity, host);
            }
            dispatcher.share(dest, shareContent);
            dialog.dismiss();
        } else {
            switch (v.getId()) {
                case R.id.report:
                    dialog.dismiss();
                    break;
                // Cancel dismisses with clicked still false, so onDismiss calls onShareStart and
                // releases the session.
                case R.id.cancel:
                    dialog.dismiss();
                    break;
                // Both prompt views get this listener only when show makes one of them visible.
                // The link is read fresh from config, and an empty link makes the tap a no-op.
                case R.id.tv_prompt:
                case R.id.sdv_prompt:
                    String promptLink = RemoteConfigManager2.getInstance(activity.getApplicationContext()).getShareWindow().getPromptLink();
                    if (!TextUtils.isEmpty(promptLink)) {
                        Intent intent = WebPageIntents.buildIntent(activity, promptLink, null, true);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    }
                    break;
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs for every dismiss without a dispatched platform, such as cancel, back or an outside
        // touch.
        if (!clicked) {
            ShareListener shareListener = ((ShareSession) host).shareListener;
            if (shareListener != null) {
                shareListener.onShareStart(shareContent);
            }

            ((ShareSession) host).release();
        }

        // Disposing stops a late title update after the window is gone. Nulling it keeps a later
        // dismiss from disposing it again.
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    /**
     * Requires bind to have been called, because host is dereferenced at the end of this method.
     */
    public void show(ShareContent shareContent) {
        this.shareContent = shareContent;
        contentView = LayoutInflater.from(activity).inflate(R.layout.window_detail_actions, null);
        shareContainer = (LinearLayout) contentView.findViewById(R.id.share_container);
        contentView.findViewById(R.id.cancel).setOnClickListener(this);
        shareContainer.removeAllViews();
        // Each item is 85dp wide, converted to pixels; at density 2.0 that is 170 px.
        int defaultWidth = (int) ViewUtils.applyDimension(contentView, TypedValue.COMPLEX_UNIT_DIP, 85);
        contentView.findViewById(R.id.report).setVisibility(View.GONE);
        Context context = contentView.getContext();
        // Items follow the config order. Null entries and any platform other than the four with an
        // item layout are skipped, so for example YOUTUBE never appears.
        for (SharePlatform item : RemoteConfigManager2.getInstance(context.getApplicationContext()).getShareWindow().getShareWays()) {
            if (null == item) {
                continue;
            }
            TextView sharePlatformView;
            if (SharePlatform.FACEBOOK == item) {
                sharePlatformView = (TextView) LayoutInflater.from(context).inflate(R.layout.share_item, shareContainer, false);
                sharePlatformView.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_action_share_facebook, 0, 0);
                sharePlatformView.setText(R.string.share_facebook);
                sharePlatformView.setTag(item);
            } else if (SharePlatform.ZALO == item) {
                sharePlatformView = (TextView) LayoutInflater.from(context).inflate(R.layout.share_item, shareContainer, false);
                sharePlatformView.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_action_share_zalo, 0, 0);
                sharePlatformView.setText(R.string.share_zalo);
                sharePlatformView.setTag(item);
            } else if (SharePlatform.MESSENGER == item) {
                sharePlatformView = (TextView) LayoutInflater.from(context).inflate(R.layout.share_item, shareContainer, false);
                sharePlatformView.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_action_share_messenger, 0, 0);
                sharePlatformView.setText(R.string.share_messenger);
                sharePlatformView.setTag(item);
            } else if (SharePlatform.OTHER == item) {
                sharePlatformView = (TextView) LayoutInflater.from(context).inflate(R.layout.share_item, shareContainer, false);
                sharePlatformView.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_action_share_link, 0, 0);
                sharePlatformView.setText(R.string.share_link);
                sharePlatformView.setTag(item);
            } else {
                continue;
            }
            sharePlatformView.setOnClickListener(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(defaultWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            shareContainer.addView(sharePlatformView, lp);
        }

        TextView tvPrompt = (TextView) contentView.findViewById(R.id.tv_prompt);
        SimpleDraweeView sdvPrompt = (SimpleDraweeView) contentView.findViewById(R.id.sdv_prompt);
        String promptText = shareConfig.getPromptText();
        String promptImg = shareConfig.getPromptImg();
        // A non-empty image takes precedence over text, and the aspect ratio is applied only when
        // it is positive. If neither is set, both prompt views stay hidden and get no listener.
        if (!TextUtils.isEmpty(promptImg)) {
            sdvPrompt.setVisibility(View.VISIBLE);
            tvPrompt.setVisibility(View.GONE);
            float aspectRatio = shareConfig.getImgAspectRatio();
            if (aspectRatio > 0) {
                sdvPrompt.setAspectRatio(aspectRatio);
            }
            AppUtils.loadImage(sdvPrompt, promptImg, true, true, 0, 0);
            sdvPrompt.setOnClickListener(this);
        } else if (!TextUtils.isEmpty(promptText)) {
            sdvPrompt.setVisibility(View.GONE);
            tvPrompt.setVisibility(View.VISIBLE);
            tvPrompt.setText(promptText);
            tvPrompt.setOnClickListener(this);
        } else {
            sdvPrompt.setVisibility(View.GONE);
            tvPrompt.setVisibility(View.GONE);
        }

        contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentView);
        Window window = dialog.getWindow();
        // A transparent background, bottom gravity and full width make the dialog sit as a sheet
        // along the bottom edge.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setWindowAnimations(R.style.ShareWindowAnim);
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setOnDismissListener(this);
        dialog.show();

        // the handler may resolve the share link asynchronously; it is written back into the content
        Observable<String> observable = host.createLinkObservable(shareContent);
        // A null observable leaves the title as given. Otherwise work runs on the io scheduler and
        // each emission replaces the title on the main thread, the same thread where onClick reads
        // it.
        if (observable != null) {
            disposable = observable
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            (Consumer<String>) title -> {
                                this.shareContent.title = title;
                            },
                            (Consumer<Throwable>) throwable -> {
                                disposable = null;
                            },
                            () -> {
                                disposable = null;
                            }
                    );
        }
    }

}
