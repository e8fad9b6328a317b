package app.session;

import androidx.annotation.NonNull;

import app.api.message.CheckResponse;
import app.image.Logger;
import app.image.SessionStorage;
import app.provider.lazy.SdkHandlers;

import java.util.ArrayList;

/**
 * Uploads cached sessions one at a time, taking session keys from the front of pendingSessions so
 * they are handled in list order.
 */
public class SessionUploader extends com.recorder.sdk.core.session.CacheHandler
{

  public final String logTag;

  public boolean isUploading;

  public ArrayList<String> pendingSessions;

  public SessionManager sessionManager;

  public SessionUploader() {
    logTag = SessionUploader.class.getSimpleName();
    isUploading = false;
    sessionManager = SdkHandlers.instance.getSessionManager();
  }

  /**
   * Called when recording data of the current cached session was uploaded.
   * @param didRecord true deletes the cached data, false goes on with the videos
   */
  public void onRecordingDataUploaded(boolean didRecord) {
    Logger.log(-1, logTag, "recordingDataUploaded()");
    if (currentSession != null) {
      if (didRecord) {
        currentSession.deleteCachedData();
      } else {
        currentSession.uploadVideos();
      }
    }
  }

  /**
   * An error only moves on to the next pending session; the failed session's files are left on
   * disk.
   */
  public void onUploadError() {
    Logger.log(-1, logTag, "uploadError()");
    processCachedSession();
  }

  public void processCachedSession() {
    // A null or empty list does nothing and leaves currentSession as it was.
    if (pendingSessions != null && pendingSessions.size() > 0) {
      String sessionKey = pendingSessions.remove(0);
      Logger.log(-1, logTag, String.format("processCachedSession(): would handle sessionName=[%s]", sessionKey));
      currentSession = new CachedSession(sessionKey);
      // With no stored check response the check request is sent for it (cached path) instead of
      // checking record settings.
      if (currentSession.checkResponse == null) {
        SdkHandlers.getRecorderApiHandlerShared().setBusy(true);
      } else {
        currentSession.checkRecordSetting();
      }
    }
  }

  /**
   * The response is dropped when no cached session is being processed.
   */
  public void setCheckResponse(@NonNull CheckResponse cResponse) {
    Logger.log(-1, logTag, "setCheckResponse()");
    CachedSession session = currentSession;
    if (session == null) {
      return;
    }
    session.checkResponse = cResponse;
    // Written under the session key so that a later CachedSession for the same key loads it in
    // loadConfigFiles().
    SessionStorage.writeJson(cResponse.toJson(), SessionStorage.sessionInitFile(true, session.sessionKey));
  }

  /** The cached session names the uploader collected become the pending ones, and the first is handled. */
  @Override
  public void uploadCachedSessions() {
    if (cachedSessionNames != null) {
      pendingSessions = new ArrayList<>(cachedSessionNames);
    }
    processCachedSession();
  }
}
