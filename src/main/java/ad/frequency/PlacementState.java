/*
 * Extends the placement frequency control so that it remembers which error code set the current
 * wait and can report how much of that wait is left.
 */
package ad.frequency;

import com.xb.topnews.ad.baseplugin.bean.frequency.FrequencyControlItem;
import com.xb.topnews.ad.baseplugin.bean.frequency.PlacementAdFrequencyControl;

/**
 * 单个placement广告的监控
 */
public class PlacementState extends PlacementAdFrequencyControl {

    /**
     * Zero until an error sets a wait; reset sets it back to zero.
     */
    public int lastErrorCode = 0;

    public WaitInfo getRemainingWait() {
        long currentTimeMillis = System.currentTimeMillis();
        // mWaitTime is multiplied by 1000, so it is treated as seconds, while mStartTime is epoch
        // ms; a wait of 30 with 10 000 ms elapsed gives 20 000 ms, and the result goes negative
        // once the wait has passed.
        return new WaitInfo(lastErrorCode, mWaitTime * 1000 - (currentTimeMillis - mStartTime));
    }

    @Override
    public void checkAndSetWaitTime(FrequencyControlItem[] frequencyControlItems) {
        if (frequencyControlItems == null) {
            return;
        }

        for (FrequencyControlItem item : frequencyControlItems) {
            if (item == null) {
                continue;
            }

            final int errorCode = item.getCode();
            // Only codes already counted in mErrorCodeNum apply, and the wait only grows; seen
            // items (1, wait 10) and (2, wait 60), starting from 0, end with wait 60,
            // lastErrorCode 2 and a restarted clock.
            if (mErrorCodeNum.get(errorCode, 0) > 0) {
                int waitTime = item.getWait();
                if (mWaitTime < waitTime) {
                    mWaitTime = waitTime;

                    lastErrorCode = errorCode;

                    mStartTime = System.currentTimeMillis();
                }
            }
        }
    }

    @Override
    public void reset() {
        super.reset();
        // Cleared after the parent reset so a later WaitInfo does not report the old code.
        lastErrorCode = 0;
    }
}
