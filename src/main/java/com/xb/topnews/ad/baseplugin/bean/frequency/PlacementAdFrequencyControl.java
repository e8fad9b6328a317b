package com.xb.topnews.ad.baseplugin.bean.frequency;

import android.util.SparseIntArray;

/**
 * Error counting of one placement: each error code is counted, and the subclass decides from the
 * rules (checkAndSetWaitTime) how long (mWaitTime seconds from mStartTime ms) the placement waits.
 * A success clears it all.
 */
public abstract class PlacementAdFrequencyControl {
    public SparseIntArray mErrorCodeNum = new SparseIntArray();
    public int mWaitTime;
    public long mStartTime;

    public void recordAdSuccess() {
        reset();
    }

    public void recordAdError(FrequencyControlItem[] frequencyControlItems, int errorCode) {
        mErrorCodeNum.put(errorCode, mErrorCodeNum.get(errorCode, 0) + 1);
        checkAndSetWaitTime(frequencyControlItems);
    }

    public abstract void checkAndSetWaitTime(FrequencyControlItem[] frequencyControlItems);

    public void reset() {
        mErrorCodeNum.clear();
        mWaitTime = 0;
        mStartTime = 0;
    }
}
