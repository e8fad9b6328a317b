/*
 * Receives start and end callbacks from the flow video view created in
 * FlowVideoViewHolder.bindAdvert; both callbacks do nothing.
 */
package ad.ssp.holder;

import ad.ssp.view.FlowAdVideoView;

public class VideoEventListener implements FlowAdVideoView.OnAdVideoListener {
    public final FlowVideoViewHolder holder;

    public VideoEventListener(FlowVideoViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onVideoStart() {

    }

    @Override
    public void onVideoEnd() {

    }
}
