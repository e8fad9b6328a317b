package app.video.player;

/**
 * One playable source of a video (one clarity of it): the controller's clarity list switches the
 * player between their urls.
 */
public class PlaybackSource {
    public String name;
    public String url;

    public PlaybackSource(String name, String url) {
        this.name = name;
        this.url = url;
    }
}
