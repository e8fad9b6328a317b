/*
 * TimerTask that calls NotifyFetcher.fetchNotifications with the captured context and scene when
 * it fires, on the Timer's background thread.
 */
package app.notify2;

import android.content.Context;

import com.community.app.net.bean.RemoteConfig;

import java.util.TimerTask;

public class FetchTask extends TimerTask {
  public final NotifyFetcher owner;
  public final Context context;
  public final RemoteConfig.PullNotifyScene scene;

  public FetchTask(NotifyFetcher owner, Context context, RemoteConfig.PullNotifyScene scene) {
    this.owner = owner;
    this.context = context;
    this.scene = scene;
  }

  @Override
  public void run() {
    owner.fetchNotifications(context, scene);
  }
}
