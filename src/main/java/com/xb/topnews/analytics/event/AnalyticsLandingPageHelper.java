/*
 * Tracks one landing page from the start of loading through display and submits it to
 * AnalyticsManager. startLoad creates a new AnalyticsLandingPage and stamps the load time. The
 * page callbacks (commit visible, error, finished) then fill in success, status and elapsed times
 * relative to that stamp, with guards on fields already set. onResume and onPause bracket each
 * visible period: resume counts an impression and stamps the time, and pause stores the visible
 * duration and impression count and submits the record. Calls before startLoad find a null record
 * and only update the resume state.
 */
package com.xb.topnews.analytics.event;

import android.content.Context;

import com.google.gson.JsonObject;

import app.util.Logger;
import analytics.upload.AnalyticsManager;
import app.util2.AppUtils;

public class AnalyticsLandingPageHelper {

    public static final String TAG = "AnalyticsLandingPage";

    public Context mContext;

    /**
     * Number of resumes counted while a record exists; it is copied into impTimes on each pause.
     */
    public int mImpTimes = 0;

    /**
     * True between onResume and the next onPause; startLoad reads it so that a load which begins
     * while already visible counts as one impression.
     */
    public boolean mResumed = false;

    public AnalyticsLandingPage mAnalyticsLandingPage;

    /**
     * Wall-clock time of startLoad; it stays zero until then, which makes every page callback
     * return early.
     */
    public long mLoadTime;

    /**
     * Wall-clock time of the latest onResume, cleared on pause so that impMs is set only when a
     * resume came first.
     */
    public long mResumeTime;

    public AnalyticsLandingPageHelper(Context context) {
        mContext = context;
    }

    public void onDestroy() {
        // Debug message is built but not written anywhere.
        Logger.builder("onDestroy: ").append(mAnalyticsLandingPage != null
                ? mAnalyticsLandingPage.url : "null").toString();
    }

    public void onPageCommitVisible() {
        Logger.builder("onPageCommitVisible: ").append(mAnalyticsLandingPage != null
                ? mAnalyticsLandingPage.url : "null").toString();
        if (mLoadTime <= 0 || mAnalyticsLandingPage == null) {
            return;
        }
        // Only the first visible commit counts: once a success or a load time is recorded, the
        // earlier measurement is kept.
        if (mAnalyticsLandingPage.success || mAnalyticsLandingPage.loadMs > 0) {
            return;
        }
        mAnalyticsLandingPage.network = AppUtils.getNetworkType(mContext);
        mAnalyticsLandingPage.success = true;
        // Example: startLoad at 1000 ms and a commit at 1450 ms give loadMs 450.
        mAnalyticsLandingPage.loadMs = System.currentTimeMillis() - mLoadTime;
    }

    public void onPageError(int statusCode, String msg, String failUrl) {
        Logger.builder("onPageError: ").append(mAnalyticsLandingPage != null
                ? mAnalyticsLandingPage.url : "null").toString();
        if (mLoadTime <= 0 || mAnalyticsLandingPage == null) {
            return;
        }
        // A failure reported after the page has already counted as loaded does not replace that
        // result.
        if (mAnalyticsLandingPage.success || mAnalyticsLandingPage.loadMs != 0) {
            return;
        }
        mAnalyticsLandingPage.network = AppUtils.getNetworkType(mContext);
        mAnalyticsLandingPage.success = false;
        mAnalyticsLandingPage.statusCode = statusCode;
        mAnalyticsLandingPage.msg = msg;
        // The reported failing URL replaces the target URL in the record.
        mAnalyticsLandingPage.url = failUrl;
        // The guard above guarantees loadMs is zero here, so this branch always fills it.
        if (mAnalyticsLandingPage.loadMs == 0) {
            mAnalyticsLandingPage.loadMs = System.currentTimeMillis() - mLoadTime;
        }
        if (mAnalyticsLandingPage.finishMs == 0) {
            mAnalyticsLandingPage.finishMs = System.currentTimeMillis() - mLoadTime;
        }
    }

    public void onPageFinished() {
        Logger.builder("onPageFinished: ").append(mAnalyticsLandingPage != null
                ? mAnalyticsLandingPage.url : "null").toString();
        if (mLoadTime <= 0 || mAnalyticsLandingPage == null) {
            return;
        }
        // Skipped once a finish time exists or once onPageError has stored a nonzero status code.
        if (mAnalyticsLandingPage.finishMs > 0 || mAnalyticsLandingPage.statusCode != 0) {
            return;
        }
        mAnalyticsLandingPage.network = AppUtils.getNetworkType(mContext);
        mAnalyticsLandingPage.success = true;
        // A loadMs already set by onPageCommitVisible is kept, so the two times can differ: a
        // commit at +300 ms and a finish at +900 ms give loadMs 300 and finishMs 900.
        if (mAnalyticsLandingPage.loadMs == 0) {
            mAnalyticsLandingPage.loadMs = System.currentTimeMillis() - mLoadTime;
        }
        if (mAnalyticsLandingPage.finishMs == 0) {
            mAnalyticsLandingPage.finishMs = System.currentTimeMillis() - mLoadTime;
        }
    }

    public void onPause() {
        Logger.builder("onPause: ").append(mAnalyticsLandingPage != null
                ? mAnalyticsLandingPage.url : "null").toString();
        // Submits only when a record exists and a resume preceded this pause, so a page resumed
        // and paused twice is submitted twice, each time with the latest impMs and count.
        if (mAnalyticsLandingPage != null && mResumed) {
            if (mResumeTime > 0) {
                // impMs covers only the latest visible period and is not summed over resumes.
                mAnalyticsLandingPage.impMs = System.currentTimeMillis() - mResumeTime;
            }
            mAnalyticsLandingPage.network = AppUtils.getNetworkType(mContext);
            mAnalyticsLandingPage.impTimes = mImpTimes;
            AnalyticsManager.submitLog(mAnalyticsLandingPage);
        }
        // Reset even when nothing was submitted, so a repeated pause cannot measure from an old
        // resume time.
        mResumed = false;
        mResumeTime = 0;
    }

    public void onResume() {
        Logger.builder("onResume: ").append(mAnalyticsLandingPage != null
                ? mAnalyticsLandingPage.url : "null").toString();
        mResumeTime = System.currentTimeMillis();
        mResumed = true;
        // Resumes that happen before any startLoad are not counted.
        if (mAnalyticsLandingPage != null) {
            mImpTimes++;
        }
    }

    public void startLoad(String fromUrl, String url, JsonObject ext) {
        mAnalyticsLandingPage = new AnalyticsLandingPage(fromUrl, url, ext);
        mLoadTime = System.currentTimeMillis();
        // A load that starts while resumed counts the current visible period as the first
        // impression; otherwise the count keeps its previous value.
        if (mResumed) {
            mImpTimes = 1;
        }
        Logger.builder("startLoad: ").append(mAnalyticsLandingPage.url).toString();
    }

}
