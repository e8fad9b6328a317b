package app.frame.model;

/**
 * Where (window pixels) and when a click landed.
 */
public final class ClickPoint {

    public final int x;
    public final int y;
    public final long time;

    public ClickPoint(int x, int y, long time) {
        this.x = x;
        this.y = y;
        this.time = time;
    }
}
