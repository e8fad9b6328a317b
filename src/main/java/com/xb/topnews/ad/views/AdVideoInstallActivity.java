/*
 * Plays an ad video in a VideoPlayerFragment sized to the screen width at a fixed ratio, and shows
 * the title, social line and button text from InstallData. createIntent packs the play-data key,
 * both links and the InstallData into extras that onCreate reads back. installApp opens a session
 * for link and then navigates to marketLink. It runs when the video is closed, and performInstall
 * and installFromActivity call it from outside. InstallData is a Parcelable holding three strings,
 * and its read order must match its write order.
 */
package com.xb.topnews.ad.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;

import com.xb.topnews.ads.R;

import app.ads.SessionManager;
import app.ad.video.player.InstallClickListener;
import app.ad.video.player.InstallDataCreator;
import app.ad.video.player.VideoPlayerFragment;
import app.component.ComponentRegistry;
import app.bootstrap.NavigationService;
import app.ui.ToolbarActivity;

/**
 * Activity for playing ad video, and install app after video finished.
 *
 */

public class AdVideoInstallActivity extends ToolbarActivity implements VideoPlayerFragment.VideoHost {

    /**
     * Extra keys shared by createIntent and onCreate; the video fragment gets the play-data key
     * under the same literal key.
     */
    private static final String ARG_PLAY_DATA_KEY = "extra.play_data_key";
    private static final String ARG_LINK = "extra.link";
    private static final String ARG_MARKET_LINK = "extra.market_link";
    private static final String ARG_INSTALL_DATA = "extra.install_data";

    public VideoPlayerFragment videoFragment;
    public String link;
    public String marketLink;

    public static void performInstall(AdVideoInstallActivity activity) {
        activity.installApp();
    }

    /**
     * Any argument may be null; a null data object hides the title and social rows.
     */
    public static Intent createIntent(Context context, String playDataKey, String link, String marketLink,
                                      InstallData data) {
        Intent intent = new Intent(context, AdVideoInstallActivity.class);
        intent.putExtra(ARG_PLAY_DATA_KEY, playDataKey);
        intent.putExtra(ARG_LINK, link);
        intent.putExtra(ARG_MARKET_LINK, marketLink);
        intent.putExtra(ARG_INSTALL_DATA, data);

        return intent;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ads_activity_ad_video_install);

        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(true);
        }

        Intent intent = getIntent();
        String playDataKey = intent.getStringExtra(ARG_PLAY_DATA_KEY);
        link = intent.getStringExtra(ARG_LINK);
        marketLink = intent.getStringExtra(ARG_MARKET_LINK);
        // Read with the same key createIntent used and rebuilt through InstallData.CREATOR.
        InstallData installData = intent.getParcelableExtra(ARG_INSTALL_DATA);

        // The whole install layout, not only the button text, receives clicks through an
        // InstallClickListener bound to this activity.
        findViewById(R.id.layout_install).setOnClickListener(new InstallClickListener(this));

        TextView tvTitle = findViewById(R.id.tv_title);
        TextView tvSocial = findViewById(R.id.tv_social);
        TextView tvInstall = findViewById(R.id.tv_install);

        if (installData != null) {
            // Empty or null text hides the row with GONE, so it takes no space.
            if (!TextUtils.isEmpty(installData.title)) {
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText(installData.title);
            } else {
                tvTitle.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(installData.social)) {
                tvSocial.setVisibility(View.VISIBLE);
                tvSocial.setText(installData.social);
            } else {
                tvSocial.setVisibility(View.GONE);
            }
            tvInstall.setText(installData.button);
        } else {
            tvTitle.setVisibility(View.GONE);
            tvSocial.setVisibility(View.GONE);
        }
        // make video size as screen with fixed ratio.
        double ratio = 1.778;
        int height = (int) (getResources().getDisplayMetrics().widthPixels / ratio);
        FrameLayout video = findViewById(R.id.video_container);
        ViewGroup.LayoutParams params = video.getLayoutParams();
        // If the container has no layout params yet, new ones fill the width so the computed
        // height can still be applied.
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        params.height = height;
        video.setLayoutParams(params);

        VideoPlayerFragment fragment = new VideoPlayerFragment();
        Bundle videoBundle = new Bundle();
        videoBundle.putString("extra.play_data_key", playDataKey);
        // Passes "extra.check_detail" as false to the fragment along with the play-data key.
        videoBundle.putBoolean("extra.check_detail", false);
        fragment.setArguments(videoBundle);
        videoFragment = fragment;
        // savedInstanceState is not checked, so each run of onCreate replaces the container's
        // content with a new fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.video_container, videoFragment).commit();
    }

    @Override
    public void onFullscreenChanged(boolean fullscreen) {

    }

    @Override
    public void onVideoClosed() {
        // Closing the video sends the user straight into the install flow.
        installApp();
    }

    @Override
    public void onVideoError() {

    }

    public final void installApp() {
        // The shared SessionManager is created on first use.
        if (SessionManager.instance == null) {
            SessionManager.instance = new SessionManager();
        }
        // A session for the landing link is opened with the application context before the market
        // link is opened.
        SessionManager.instance.openSession(this.getApplicationContext(), link);
        NavigationService navigationService = ComponentRegistry.Holder.instance.navigation();
        // Opens the market link using this activity as the context.
        navigationService.openLink(this, null, "", marketLink, true);
    }

    /**
     * Equality and hashCode compare all three strings, treating two nulls as equal. canEqual lets
     * a subclass refuse equality with this class.
     */
    public static class InstallData implements Parcelable {
        public String title;
        public String social;
        public String button;

        public InstallData() {
        }

        @Override
        public String toString() {
            return "AdVideoInstallActivity.InstallData(title=" + title + ", social=" + social + ", button=" + button + ")";
        }

        public boolean canEqual(Object other) {
            return other instanceof InstallData;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) return true;
            if (!(o instanceof InstallData)) return false;
            InstallData other = (InstallData) o;
            if (!other.canEqual((Object) this)) return false;
            Object this$title = this.title;
            Object other$title = other.title;
            if (this$title == null ? other$title != null : !this$title.equals(other$title)) return false;
            Object this$social = this.social;
            Object other$social = other.social;
            if (this$social == null ? other$social != null : !this$social.equals(other$social)) return false;
            Object this$button = this.button;
            Object other$button = other.button;
            if (this$button == null ? other$button != null : !this$button.equals(other$button)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            // Each field adds its hash, or 43 for null, after multiplying by 59. With all fields
            // null this gives ((1*59+43)*59+43)*59+43 = 357642.
            int PRIME = 59;
            int result = 1;
            Object $title = this.title;
            result = result * PRIME + ($title == null ? 43 : $title.hashCode());
            Object $social = this.social;
            result = result * PRIME + ($social == null ? 43 : $social.hashCode());
            Object $button = this.button;
            result = result * PRIME + ($button == null ? 43 : $button.hashCode());
            return result;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Write order is title, social, button; the Parcel constructor must read the fields in
            // this same order.
            dest.writeString(title);
            dest.writeString(social);
            dest.writeString(button);
        }

        public static final Creator<InstallData> CREATOR = new InstallDataCreator();

        public InstallData(Parcel parcel) {
            title = parcel.readString();
            social = parcel.readString();
            button = parcel.readString();
        }
    }

    public static void installFromActivity(AdVideoInstallActivity activity) {
        activity.installApp();
    }
}
