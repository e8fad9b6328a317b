/*
 * Decides whether an incoming NoticMsg is shown, and then hands it to NotifyManager for posting.
 * showNotice drops a notice whose news content id is already in the saved history, and drops any
 * notice not planned as NOW when the last one was shown within minInterval seconds; both drops
 * upload an IGNORE push event. A notice that passes updates the history list and the last-show
 * time in shared preferences, then NotifyManager.instance's sender posts it, and old entries are
 * trimmed. Delayed notices come back through TimedShowTask into onTaskFinished, which shows them
 * and stops the timer once none remain.
 */
package app.notify2;

import android.app.NotificationManager;
import android.content.Context;
import android.webkit.URLUtil;

import com.community.app.XApplication;
import com.community.app.net.bean.NoticMsg;
import com.community.app.net.bean.RemoteConfig;
import com.community.app.statsevent.PushEvent;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import app.util.Logger;
import app.prefs.DeeplinkDeferStore;
import app.remoteconfig.RemoteConfigManager2;
import app.stats.Stats;
import app.stats.StatsEvent;
import app.util2.AppUtils;
import app.web.cache.ImageCacheManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;

public class NotifyDispatcher {
    public static final String TAG = "n";
    /**
     * Created lazily by getInstance and reused afterwards.
     */
    public static NotifyDispatcher instance;
    /**
     * The number of content ids kept in the history. It defaults to 100 and is replaced by a
     * nonzero remote value.
     */
    public int historyLimit = 100;
    public Context context;
    public Gson gson;
    /**
     * Pending delayed notices. It may be null, so onTaskFinished checks before removing from it.
     */
    public List<DelayShowNotifyStore> shownNotices;
    public Timer timer;

    public NotifyDispatcher() {
        RemoteConfig remoteConfig;
        this.context = XApplication.instance;
        this.gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
        if (this.context != null && (remoteConfig = RemoteConfigManager2.getInstance(this.context).config) != null && remoteConfig.getNotificationConfig() != null && remoteConfig.getNotificationConfig().getHistoryArticles() != 0) {
            this.historyLimit = remoteConfig.getNotificationConfig().getHistoryArticles();
        }
    }

    public static NotifyDispatcher getInstance() {
        if (instance == null) {
            instance = new NotifyDispatcher();
        }
        // The application instance may have been null when the singleton was built, so the context
        // is attached again here once it exists.
        if (instance.context == null) {
            instance.context = XApplication.instance;
        }
        return instance;
    }

    /**
     * This runs on a Timer thread through TimedShowTask. It shows the notice, removes it from the
     * pending list, and cancels and clears the timer when the list empties, so a later delay needs
     * a new Timer.
     */
    public synchronized void onTaskFinished(DelayShowNotifyStore delayed) {
        showNotice(delayed.noticMsg);
        if (this.shownNotices != null) {
            this.shownNotices.remove(delayed);
            if (this.shownNotices.size() < 1 && this.timer != null) {
                this.timer.cancel();
                this.timer = null;
            }
        }
    }

    /**
     * Returns null both when nothing is saved and when the JSON fails to parse, and callers treat
     * null as an empty history.
     */
    public final List<String> loadHistoryArticles() {
        try {
            String saved = DeeplinkDeferStore.getInstance(this.context).context.getSharedPreferences("singleprocess_preferences.xml", Context.MODE_PRIVATE).getString("key.notify_history_articles", null);
            if (saved == null) {
                return null;
            }
            return (List) this.gson.fromJson(saved, new StringListTypeToken(this).getType());
        } catch (Exception e) {
            return null;
        }
    }

    public List<DelayShowNotifyStore> getShownNotices() {
        return this.shownNotices;
    }

    public void showNotice(NoticMsg noticMsg) {
        if (this.context == null) {
            return;
        }
        boolean ignored = false;
        if (noticMsg.getNoticNews() != null) {
            List<String> list = loadHistoryArticles();
            // Content ids are stored as strings, so the id is turned into a string before the
            // lookup.
            if (list != null && list.contains("" + noticMsg.getNoticNews().getContentId())) {
                PushEvent pushEvent = new PushEvent(noticMsg.getSource());
                pushEvent.network = AppUtils.getNetworkType(this.context);
                pushEvent.action = PushEvent.PushAction.IGNORE;
                XApplication xApplication = XApplication.instance;
                pushEvent.appOpened = xApplication != null && xApplication.getActivityCallbacks().isForeground();
                pushEvent.msgId = noticMsg.getMsgId();
                try {
                    Stats.uploadEvents(new StatsEvent[]{pushEvent});
                } catch (Exception e) {
                }
                ignored = true;
            }
        }
        if (ignored) {
            return;
        }
        boolean canShow = true;
        // Only a plan with type NOW bypasses the interval check. A missing plan or type is treated
        // as not NOW.
        if (noticMsg.getShowPlan() == null || noticMsg.getShowPlan().getType() == null || !noticMsg.getShowPlan().getType().equals(NoticMsg.ShowWhenType.NOW)) {
            RemoteConfig remoteConfig = RemoteConfigManager2.getInstance(this.context).config;
            int minInterval = 1800;
            // The remote interval is used only when it is at least 1 second.
            if (remoteConfig != null && remoteConfig.getNotificationConfig() != null && remoteConfig.getNotificationConfig().getMinInterval() >= 1) {
                minInterval = remoteConfig.getNotificationConfig().getMinInterval();
            }
            // The gap is in seconds. For example, with minInterval 1800, a last show 1,000,000 ms
            // ago gives 1000 s, which is 1800 or less, so the notice is ignored. The default of 0
            // gives a huge gap, so the first notice always passes.
            if ((System.currentTimeMillis() - DeeplinkDeferStore.getInstance(this.context).context.getSharedPreferences("singleprocess_preferences.xml", Context.MODE_PRIVATE).getLong("key.last_show_notify_time", 0L)) / 1000 <= minInterval) {
                String message = "last show notify time is too close,so ingore,min_interval=" + minInterval;
                PushEvent pushEvent = new PushEvent(noticMsg.getSource());
                pushEvent.network = AppUtils.getNetworkType(this.context);
                pushEvent.action = PushEvent.PushAction.IGNORE;
                XApplication xApplication = XApplication.instance;
                pushEvent.appOpened = xApplication != null && xApplication.getActivityCallbacks().isForeground();
                pushEvent.msgId = noticMsg.getMsgId();
                try {
                    Stats.uploadEvents(new StatsEvent[]{pushEvent});
                } catch (Exception e) {
                }
                canShow = false;
            }
        }
        if (!canShow) {
            return;
        }
        // Only notices carrying news add their content id to the history.
        if (noticMsg.getNoticNews() != null) {
            String contentId = "" + noticMsg.getNoticNews().getContentId();
            List<String> history = loadHistoryArticles();
            if (history == null) {
                history = new ArrayList<>();
            }
            history.add(contentId);
            // The oldest ids are dropped from the front. For example, at a limit of 100, the 101st
            // id removes index 0 and leaves 100.
            while (this.historyLimit < history.size()) {
                history.remove(0);
            }
            String json = this.gson.toJson(history);
            DeeplinkDeferStore.getInstance(this.context).saveString("key.notify_history_articles", json);
            // For prefetch news notices with a network link, the page's images are cached ahead of
            // the click.
            if (noticMsg.isPrefetch() && NoticMsg.MsgType.NEWS == noticMsg.getMsgType() && noticMsg.getNoticNews() != null) {
                String link = noticMsg.getLink();
                if (URLUtil.isNetworkUrl(link)) {
                    ImageCacheManager prefetcher = ImageCacheManager.getInstance(this.context.getApplicationContext());
                    String[] types = {"img"};
                    prefetcher.prefetch(link, types, null);
                }
            }
        }
        DeeplinkDeferStore deferStore = DeeplinkDeferStore.getInstance(this.context);
        long now = System.currentTimeMillis();
        // The show time is recorded before posting, so the next call's interval check measures
        // from this moment.
        deferStore.context.getSharedPreferences("singleprocess_preferences.xml", Context.MODE_PRIVATE).edit().putLong("key.last_show_notify_time", now).apply();
        NotifyManager notifyManager = NotifyManager.instance;
        // Without a NotifyManager instance, nothing is posted, although the history and show time
        // were already updated above.
        if (notifyManager != null) {
            // bootTime is set by the first shown notice, so the 5-second window below counts from
            // then.
            if (notifyManager.bootTime == 0) {
                notifyManager.bootTime = System.currentTimeMillis();
            }
            notifyManager.sender.loadIconAndShow(noticMsg);
            Collection<NotifyInfo> all = notifyManager.store.getAll();
            List<NotifyInfo> linkedList = new LinkedList<>();
            linkedList.addAll(all);
            Collections.sort(linkedList, new NotifyInfoComparator(notifyManager));
            boolean withinBootWindow = System.currentTimeMillis() - notifyManager.bootTime < 5000;
            int limit = notifyManager.maxCount;
            // Within 5 seconds of bootTime, if the store holds more than maxCount entries, the
            // first one in NotifyInfoComparator's order is cancelled and removed. Only one entry
            // is removed per call.
            if (linkedList.size() > limit && withinBootWindow) {
                int oldestId = linkedList.get(0).notifyId;
                Logger.info("cancel old notify when boot: ", oldestId);
                ((NotificationManager) notifyManager.context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(oldestId);
                notifyManager.store.remove(oldestId);
            }
            // After that, the mtl and ttl limits are applied to everything in the store.
            notifyManager.cancelExpired();
        }
    }
}
