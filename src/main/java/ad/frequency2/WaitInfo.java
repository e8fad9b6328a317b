/*
 * Pair of the error code behind a wait and the milliseconds still to wait, which may be negative
 * once the wait is over.
 */
package ad.frequency2;

public class WaitInfo {

    public int code;
    public long waitMillis;

    public WaitInfo(int code, long waitMillis) {
        this.code = code;
        this.waitMillis = waitMillis;
    }

    public long getWaitMillis() {
        return this.waitMillis;
    }
}
