/*
 * Controller listener tied to one VideoPlayerFragment, held twice, as player and as fragment; it
 * declares no methods of its own.
 */
package app.ad.video.player;

import ad.nativeview.VideoPlayerController;

public class PlayerControlListener implements VideoPlayerController.OnPlayerControllerListener {
    public final VideoPlayerFragment player;
    /**
     * The same fragment, under the name VideoPlayerController reads.
     */
    public final VideoPlayerFragment fragment;

    public PlayerControlListener(VideoPlayerFragment player) {
        this.player = player;
        this.fragment = player;
    }

}
