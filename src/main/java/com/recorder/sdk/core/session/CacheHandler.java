package com.recorder.sdk.core.session;

import java.util.ArrayList;

import app.provider.session.CurrentSession;

/**
 * Uploads the sessions left on disk by earlier runs, one after the other. The uploader collects
 * their names once (all but the session recorded now) and starts the upload.
 */
public abstract class CacheHandler {

    public final String TAG = getClass().getSimpleName();

    /** set once the cached sessions were collected */
    public boolean cachedSessionsChecked;

    /** names of the cached sessions still to upload */
    public ArrayList<String> cachedSessionNames;

    /** tells the session recorded now, which is not a cached one */
    public final CurrentSession sessionIdProvider = CurrentSession.instance();

    /** the cached session being uploaded now */
    public app.session.CachedSession currentSession;

    /** Starts uploading the collected cached sessions. */
    public abstract void uploadCachedSessions();

    public abstract void onUploadError();

    public abstract void onRecordingDataUploaded(boolean didRecord);
}
