/*
 * Per-placement frequency state that extends the shared PlacementAdFrequencyControl with the error
 * code that set the current wait. checkAndSetWaitTime raises the wait to the longest configured
 * wait among error codes already counted for this placement, restarting the clock each time it
 * grows; getWaitInfo reports the remaining time, and reset clears the code along with the
 * inherited state.
 */
package ad.frequency2;

import com.xb.topnews.ad.baseplugin.bean.frequency.FrequencyControlItem;
import com.xb.topnews.ad.baseplugin.bean.frequency.PlacementAdFrequencyControl;

public class PlacementRecord extends PlacementAdFrequencyControl {

    public int errorCode = 0;

    public WaitInfo getWaitInfo() {
        long curTime = System.currentTimeMillis();
        long startTime = mStartTime;
        long timePassed = curTime - startTime;
        // mWaitTime counts seconds and is scaled to milliseconds: a 30 second wait started 10000
        // ms ago leaves 20000 ms; past the end the value goes negative rather than stopping at
        // zero.
        long timeToWait = mWaitTime * 1000 - timePassed;
        return new WaitInfo(errorCode, timeToWait);
    }

    @Override
    public void checkAndSetWaitTime(FrequencyControlItem[] frequencyControlItems) {

        if (frequencyControlItems != null) {
            for (FrequencyControlItem item : frequencyControlItems) {
                if (item == null) {
                    continue;
                }
                int curCode = item.getCode();
                // Only codes that have occurred at least once for this placement can trigger a
                // wait; unseen codes default to zero.
                int numInterval = mErrorCodeNum.get(curCode, 0);
                if (numInterval > 0) {
                    // The wait only grows here: with items of 10 and 60 seconds whose codes were
                    // both seen, the 60 second item wins and its code is reported, and a shorter
                    // one never replaces it until reset.
                    if (mWaitTime < item.getWait()) {
                        mWaitTime = item.getWait();
                        errorCode = curCode;
                        mStartTime = System.currentTimeMillis();
                    }
                }
            }
        }
    }

    @Override
    public void reset() {
        super.reset();
        errorCode = 0;
    }
}
