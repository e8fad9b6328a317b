package playback;

/**
 * Holds the playback whose progress is ticked (null when none).
 */
public class ProgressTracker {
    public WebSocketListener.ProgressListener source;
}
