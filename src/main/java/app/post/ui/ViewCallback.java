package app.post.ui;

/**
 * Speed-change listener bound to one video player controller.
 */
public class ViewCallback implements SpeedDialog.SpeedChangeListener {

    public final VideoPlayerController view;

    public ViewCallback(VideoPlayerController view) {
        this.view = view;
    }
}
