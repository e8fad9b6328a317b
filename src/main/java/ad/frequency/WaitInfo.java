/*
 * Carries the error code behind a wait and the milliseconds still left; the millisecond value is
 * negative once the wait has expired.
 */
package ad.frequency;

public class WaitInfo {

    public int code;

    //milliseconds
    public long waitMillis;

    public WaitInfo(int code, long waitMillis) {
        this.code = code;
        this.waitMillis = waitMillis;
    }
}
