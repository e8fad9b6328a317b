package app.keeplive;

/**
 * Plain holder of keep-alive flags and start and stop times, all starting false or zero.
 */
public class KeepAliveState {

    public boolean isStarted = false;
    public long startTime = 0;
    public long stopTime = 0;
    public boolean isBackground = false;
    public boolean isLocked = false;

    public KeepAliveState() {
    }
}
