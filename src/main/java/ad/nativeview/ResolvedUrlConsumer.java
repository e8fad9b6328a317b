/*
 * Receives the URL left after redirect resolution, on the main thread, and hands it to the video
 * view for fetching.
 */
package ad.nativeview;

import io.reactivex.functions.Consumer;

public class ResolvedUrlConsumer implements Consumer<String> {
    private final AdVideoView videoView;

    public ResolvedUrlConsumer(AdVideoView ins){
        this.videoView = ins;
    }

    @Override
    public void accept(String videoUrl) throws Exception {
        videoView.loadVideo(videoUrl);
    }

}
