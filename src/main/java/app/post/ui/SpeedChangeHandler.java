package app.post.ui;

/**
 * Speed-change listener bound to one video player controller.
 */
public class SpeedChangeHandler implements SpeedDialog.SpeedChangeListener {

    public final VideoPlayerController controlPanel;

    public SpeedChangeHandler(VideoPlayerController view) {
        this.controlPanel = view;
    }
}
