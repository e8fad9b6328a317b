/*
 * Uploads the data an earlier session left on disk, one request at a time, keyed by sessionKey.
 * The constructor reads the stored check response and the per-record init responses.
 * checkRecordSetting then makes sure each record folder has an init response, and uploadVideos
 * sends one chunk or one recording per call. When no video work remains, the analytics folders go
 * out one by one. Each step ends in a single network call whose completion drives the next step
 * through the shared SessionUploader, and deleteCachedData hands control back to it for the next
 * pending session.
 */
package app.session;

import android.os.Build;

import app.api.message.CheckResponse;
import app.api.message.EventsRequest;
import app.api.message.InitResponse;
import app.event.model.Event;
import app.frame.capture.VideoRecorder;
import app.image.Logger;
import app.image.SessionStorage;
import app.provider.lazy.SdkHandlers;
import app.video.frames.ChunkUploader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * CachedSession, responsible for uploading the pending cached data of a stored session
 */
public class CachedSession
{

  /**
   * Init responses by record key, which is the file name of each stored response; filled by
   * loadConfigFiles.
   */
  public HashMap<String, InitResponse> initResponses;

  public CheckResponse checkResponse;

  /** name of session for file system */
  public String sessionKey;

  public String currentName;

  public Set<String> recordKeys;

  public SessionUploader uploader;

  /**
   * Loading runs here, so checkResponse and initResponses are set before any upload method runs.
   */
  public CachedSession(String sessionKey) {
    initResponses = new HashMap<>();
    currentName = null;
    recordKeys = new HashSet<>();
    uploader = SdkHandlers.instance.getSessionUploader();

    this.sessionKey = sessionKey;

    loadConfigFiles();
  }

  private void loadConfigFiles() {
    Logger.log(-1, "b", "loadConfigFiles()");

    // Load Check settings

    checkResponse = (CheckResponse) SessionStorage.readCachedObject(SessionStorage.sessionInitFile(false, sessionKey), CheckResponse.class);

    // Read existing init settings

    File[] files = SessionStorage.sessionSettingPath(true, true, sessionKey).listFiles(new InitResponseFilter(this));

    // listFiles returns null when the folder is missing or unreadable, which counts as no stored
    // responses.
    final int initDirLength = files == null ? 0 : files.length;

    for (int i = 0; i < initDirLength; i++) {
      InitResponse initResponse = (InitResponse) SessionStorage.readCachedObject(
          SessionStorage.recordingInfoFile(false, sessionKey, files[i].getName()), InitResponse.class
      );

      Logger.log(-1, "b", String.format("Adding initResponses to hash: name=[%s] path=[%s]", files[i].getName(), files[i].getPath()));

      // A response that could not be read is skipped, so that key later counts as lacking a
      // setting in checkRecordSetting.
      if (initResponse != null) {
        initResponses.put(files[i].getName(), initResponse);
      }
    }
  }

  public void deleteCachedData() {
    Logger.log(-1, "b", "deleteCachedDataAndNotify()");
    // The session folder is removed first, then the uploader takes the next pending session, so
    // this call ends the work on this session.
    SessionStorage.deleteRecursively(SessionStorage.pathFromParts(true, false, sessionKey));
    uploader.processCachedSession();
  }

  public void uploadAnalytics() {
    boolean finished = false;
    // A missing check response counts as analytics allowed, the same as an enabled one.
    if ((checkResponse == null || checkResponse.isAnalyticsEnabled()) && SessionStorage.isWorthHandling(SessionStorage.analyticsPath(true, false, sessionKey))) {
      File[] files = SessionStorage.analyticsPath(true, true, sessionKey).listFiles();
      final int dirSize = files == null ? 0 : files.length;

      // upload the first file that holds events
      for (int i = 0; i < dirSize; i++) {
        File eventsDir = SessionStorage.analyticsPath(true, true, sessionKey, files[i].getName());
        // Only the first folder with at least one event is sent; analyticsDataUploaded calls back
        // into this method afterwards, so folders go out one per request until none holds events.
        ArrayList<Event> httpEventsList = SessionStorage.readAnalyticsEvents(eventsDir);

        if (httpEventsList.size() > 0) {
          EventsRequest eventsRequest = new EventsRequest(httpEventsList);
          SdkHandlers.getUploadApiHandlerShared().uploadEventsBatch(eventsDir, null, eventsRequest, true, files[i].getName());
          finished = true;
          break;
        }
      }

      // No folder held events, so nothing is left to send and the session is dropped.
      if (!finished) {
        deleteCachedData();
      }

    } else {
      deleteCachedData();
    }
  }

  public void uploadVideos() {
    // As with analytics, no stored check response means recording is treated as enabled.
    boolean canRecord = checkResponse == null || checkResponse.isRecordingEnabled();

    // The same bound SessionInstance.isSupported() uses.
    if (canRecord && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && SessionStorage.isWorthHandling(SessionStorage.videoImagesPath(true, false, sessionKey))) {
      File[] files = SessionStorage.videoImagesPath(true, true, sessionKey).listFiles();

      int dirSize = files == null ? 0 : files.length;

      boolean finished = false;

      // a chunk without a video file is handed to the chunk uploader first
      for (int i = 0; i < dirSize; i++) {
        String chunkName = files[i].getName();

        // First pass: a chunk folder with no recording file is handed to the chunk uploader, one
        // chunk per call.
        if (!SessionStorage.fileExists(SessionStorage.recordingFile(false, sessionKey, chunkName))) {
          final VideoRecorder videoCaptureHandler = SdkHandlers.getVideoCaptureHandlerShared();
          // Chunk folder names must be decimal integers; any other name makes parseInt throw
          // NumberFormatException.
          int chunkIndex = Integer.parseInt(chunkName);
          ((ChunkUploader) videoCaptureHandler.chunkUploaderLazy.getValue()).uploadChunk(sessionKey, true, chunkIndex);
          finished = true;
          break;
        }
      }

      if (finished) {
        return;
      }

      // The second pass runs only when every chunk already has its recording file, and the first
      // such file is uploaded. If no folder has one, the method ends without a request.
      for (int i = 0; i < dirSize; i++) {
        String chunkName = files[i].getName();

        File file = SessionStorage.recordingFile(false, sessionKey, chunkName);
        if (SessionStorage.fileExists(file)) {
          SdkHandlers.getUploadApiHandlerShared().uploadRecording(sessionKey, true, chunkName);

          // upload one request and return
          break;
        }
      }
    } else {
      // Recording is not allowed or not supported, so the frame folders are dropped and the
      // session goes on with its analytics.
      SessionStorage.deleteRecursively(SessionStorage.videoImagesPath(true, false, sessionKey));
      uploadAnalytics();
    }
  }

  public final void checkRecordSetting() {
    // Stays true only if every collected key has an init response; videos are uploaded only then.
    boolean allInitResponsesPresent = true;

    if (SessionStorage.isWorthHandling(SessionStorage.videoImagesPath(true, false, sessionKey))) {
      File[] recFiles = SessionStorage.videoImagesPath(false, true, sessionKey).listFiles();
      final int recordingsDirSize = recFiles == null ? 0 : recFiles.length;

      for (int i = 0; i < recordingsDirSize; i++) {
        Logger.log(-1, "b", String.format("Adding video to hash: name=[%s] path=[%s]", recFiles[i].getName(), recFiles[i].getPath()));

        // recordKeys is a set, so a name found in both the video and the analytics folder is
        // checked once.
        recordKeys.add(recFiles[i].getName());
      }
    }

    if (SessionStorage.isWorthHandling(SessionStorage.analyticsPath(true, false, sessionKey))) {
      File[] recFiles = SessionStorage.analyticsPath(true, true, sessionKey).listFiles();
      final int recordingsDirSize = recFiles == null ? 0 : recFiles.length;

      for (int i = 0; i < recordingsDirSize; i++) {
        Logger.log(-1, "b", String.format("Adding analytics to hash: name=[%s] path=[%s]", recFiles[i].getName(), recFiles[i].getPath()));

        recordKeys.add(recFiles[i].getName());
      }
    }

    // At most one init request is sent per call, for the first missing key in the set's iteration
    // order, which a HashSet does not define.
    for (String key : recordKeys) {
      Logger.log(-1, "b", String.format("checkRecordSetting(): checking key=[%s]", key));
      if (!initResponses.containsKey(key)) {
        Logger.log(-1, "b", String.format("checkRecordSetting(): there is no recording setting for key=[%s] ", key));
        allInitResponsesPresent = false;
        SdkHandlers.getRecorderApiHandlerShared().sendInitRequest(true, key);

        break;
      }
    }

    if (allInitResponsesPresent) {
      uploadVideos();
    }
  }

  /** One events folder of the session was uploaded (and removed): the next one follows. */
  public void analyticsDataUploaded() {
    // Re-enters uploadAnalytics to send the next folder with events, or to delete the session once
    // none is left.
    uploadAnalytics();
  }
}
