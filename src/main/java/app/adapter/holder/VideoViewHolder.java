/*
 * Row holder whose item view is a RichVideoView; player events go through a
 * VideoHolderPlayerListener back to this holder's clickListener and videoListener. The adapter
 * sets clickListener on each bind and the post once at creation, while videoListener comes from
 * setVideoListener. The getters and bind call straight into the video view.
 */
package app.adapter.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.community.app.net.api.StatisticsAPI;
import com.community.app.net.bean.RichVideo;
import com.community.app.net.bean.rich.RichVideoContent;

import app.feeds.ui.FeedsPostViewHolder;
import app.feeds.ui.VideoPlayerView;
import app.ui.rich.RichVideoView;

public class VideoViewHolder extends RichItemViewHolder {

    public RichVideoView videoView;
    /**
     * Null until the adapter first binds this holder, so a video click before then is ignored.
     */
    public View.OnClickListener clickListener;

    public FeedsPostViewHolder.PlayerCallback videoListener;

    public VideoViewHolder(Context context) {
        super(new RichVideoView(context));
        RecyclerView.LayoutParams lp;
        lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.bottomMargin = margin;
        itemView.setLayoutParams(lp);
        videoView = (RichVideoView) itemView;
        // Registered once per holder; the listener reads the holder's fields when each event
        // arrives, so later assignments take effect.
        videoView.setOnVideoPlayerListener(new VideoHolderPlayerListener(this));
    }

    public VideoPlayerView getVideoView() {
        return videoView.getVideoView();
    }

    public RichVideoContent getRichVideoContent() {
        return videoView.getRichVideoContent();
    }

    public void bind(RichVideo video, StatisticsAPI.ReadSource source) {
        videoView.playVideo(video, source);
    }

    public void setVideoListener(FeedsPostViewHolder.PlayerCallback videoListener) {
        this.videoListener = videoListener;
    }
}
