/*
 * Toggles sound on the video view: a muted view is unmuted and an unmuted one muted, with
 * applyMute updating the icon, volume and tracking.
 */
package ad.nativeview;

import android.view.View;

import com.xb.topnews.ads.R;

public class MuteClickListener implements View.OnClickListener {
    private final AdVideoView videoView;

    public MuteClickListener(AdVideoView ins){
        this.videoView = ins;
    }

    @Override
    public void onClick(View v) {
        if (videoView.isMuted()) {
            videoView.getSoundSwitchIcon().setImageResource(R.mipmap.ads_ic_mute_on);
            videoView.applyMute(false);
        } else {
            videoView.applyMute(true);
        }
    }
}
