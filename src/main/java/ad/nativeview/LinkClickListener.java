/*
 * Forwards clicks on the link text to the listener set with setOnPlayFinishLinkListener, and does
 * nothing while none is set.
 */
package ad.nativeview;

import android.view.View;

public class LinkClickListener implements View.OnClickListener {
    private final AdVideoView videoView;

    public LinkClickListener(AdVideoView ins){
        this.videoView = ins;
    }

    @Override
    public void onClick(View v) {
        if (videoView.getPlayFinishLinkListener() != null) {
            videoView.getPlayFinishLinkListener().onClick(v);
        }
    }
}
