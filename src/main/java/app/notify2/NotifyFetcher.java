/*
 * Pulls notification messages from the server and retries failed pulls on one shared Timer.
 * pullIfNeeded decides whether a fetch starts; fetchNotifications posts the request, FetchCallback
 * handles the reply, and FetchTask calls fetchNotifications again after the delay chosen by
 * scheduleRetry. retryCount, request and lastScheduleTime are the state these steps share.
 */
package app.notify2;

import android.content.Context;

import com.community.app.net.bean.NoticMsg;
import com.community.app.net.bean.RemoteConfig;

import java.util.Timer;
import java.util.TimerTask;

import app.bootstrap.AppUtils;
import app.keeplive.KeepAliveManager;
import com.zhy.http.okhttp.request.RequestCall;
import app.net.http.CommonParams;
import app.net.http.JsonResponseParser;
import app.net.http.RequestCallback;

public class NotifyFetcher {

  public static NotifyFetcher instance;
  public static long lastSuccessTime;

  public volatile int retryCount = 0;
  public RequestCall request;
  public Timer timer;
  /**
   * Set only when a retry is scheduled; it starts at 0, so the first pullIfNeeded always fetches.
   */
  public long lastScheduleTime;

  public static NotifyFetcher getInstance() {
    if (instance == null) {
      instance = new NotifyFetcher();
    }
    return instance;
  }

  public void pullIfNeeded(Context context, RemoteConfig.PullNotifyScene scene) {
    if ((System.currentTimeMillis() - lastScheduleTime) > 180000) {
      retryCount = 0;
      fetchNotifications(context, scene);
    } else {
      // a pending retry or a running request makes this pull unnecessary
      if (retryCount != 0 && retryCount <= 3 || request != null) {
        retryCount = 0;
      } else {
        retryCount = 0;
        fetchNotifications(context, scene);
      }
    }
  }

  public final void scheduleRetry(Context context, RemoteConfig.PullNotifyScene scene) {
    long delay = 0;
    // Counts 1, 2 and 3 wait 5, 10 and 30 seconds; any other count resets to 0 and gives up.
    switch (retryCount) {
      case 1:
        delay = 5000;
        break;
      case 2:
        delay = 10000;
        break;
      case 3:
        delay = 30000;
        break;
      default:
        retryCount = 0;
        return;
    }
    TimerTask task = new FetchTask(this, context, scene);
    if (timer == null) {
      timer = new Timer();
    }
    timer.schedule(task, delay);
    lastScheduleTime = System.currentTimeMillis();
  }

  public final void fetchNotifications(Context context, RemoteConfig.PullNotifyScene scene) {
    // No network, or KeepAliveManager refusing the pull, is treated as a failure and follows the
    // same retry ladder.
    if (!AppUtils.isNetworkAvailable(context) || !KeepAliveManager
        .isPullAllowed(context)) {
      retryCount++;
      scheduleRetry(context, scene);
      return;
    }
    RequestCallback<NoticMsg[]> callback = new FetchCallback(this, context, scene);
    CommonParams params = new CommonParams("https://api.example/v1/notifications");
    if (scene != null) {
      params.parameters.put("pull_notify_scene", scene.paramValue);
    }
    // The stored request marks a fetch as in flight until FetchCallback clears it.
    request = app.util2.AppUtils
        .postRequest(params.path, params.toJson().toString(),
            new JsonResponseParser<>(NoticMsg[].class, "data"), callback);
  }

  public static RequestCall setRequest(NotifyFetcher owner, RequestCall request) {
    owner.request = request;
    return request;
  }

  public static int setRetryCount(NotifyFetcher owner, int retryCount) {
    owner.retryCount = retryCount;
    return retryCount;
  }
}
