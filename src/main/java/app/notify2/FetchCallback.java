/*
 * Handles the reply to a notification pull started by NotifyFetcher. On success it clears the
 * fetcher's pending request and retry count, marks each notice as a pull, shows it through
 * NotifyDispatcher, uploads a RECEIVED PushEvent for it, and records lastSuccessTime. On error it
 * clears the request, then either increments the retry count and schedules a delayed retry for the
 * listed codes, or resets the count.
 */
package app.notify2;

import android.content.Context;

import com.community.app.XApplication;
import com.community.app.net.bean.NoticMsg;
import com.community.app.net.bean.RemoteConfig;
import com.community.app.statsevent.PushEvent;

import app.bootstrap.AppUtils;
import app.net.http.RequestCallback;
import app.stats.Stats;
import app.stats.StatsEvent;

public class FetchCallback implements RequestCallback<NoticMsg[]> {
  public final NotifyFetcher owner;
  public final Context context;
  public final RemoteConfig.PullNotifyScene scene;

  public FetchCallback(NotifyFetcher owner, Context context, RemoteConfig.PullNotifyScene scene) {
    this.owner = owner;
    this.context = context;
    this.scene = scene;
  }

  @Override
  public void onSuccess(NoticMsg[] result) {
    // Clearing the request lets pullIfNeeded start a new fetch, and the zero count makes a later
    // failure start again at the shortest delay.
    NotifyFetcher.setRequest(owner, null);
    NotifyFetcher.setRetryCount(owner, 0);
    String message = "fetchNotifications, onSuccessed: " + AppUtils.lengthOf(result);
    for (NoticMsg msg : result) {
      msg.setSource(PushEvent.PushSource.PULL);
      NotifyDispatcher.getInstance().showNotice(msg);
      PushEvent event = new PushEvent(msg.getSource());
      event.network = app.util2.AppUtils.getNetworkType(context);
      event.action = PushEvent.PushAction.RECEIVED;
      // appOpened is true only when the application instance exists and its activity callbacks
      // report the foreground.
      event.appOpened = XApplication.instance != null && XApplication.instance.getActivityCallbacks().isForeground();
      event.msgId = msg.getMsgId();
      // An upload failure is ignored per notice, so the remaining notices are still shown.
      try {
        Stats.uploadEvents(new StatsEvent[]{event});
      } catch (Exception e) {
        // do nothing
      }
    }

    NotifyFetcher.lastSuccessTime = System.currentTimeMillis();
  }

  @Override
  public void onError(int code, String msg) {
    owner.request = null;
    String message = "fetchNotifications, onFailed: " + code;
    switch (code) {
      // failures that are retried with a delay
      case -1000:
      case -1001:
      case -1005:
      case -1002:
      case -1003: {
        owner.retryCount++;
        owner.scheduleRetry(context, scene);
        break;
      }
      default:
        owner.retryCount = 0;
        break;
    }
  }
}
