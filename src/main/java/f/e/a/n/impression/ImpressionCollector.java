/*
 * Buffers impression StatsEvents in memory and hands them to Stats in batches, at most once per
 * upload interval from the remote article impression config. A lazily created shared instance
 * holds the buffer and the last upload time.
 */
package f.e.a.n.impression;

import app.remoteconfig.RemoteConfigManager2;
import app.util.Logger;
import app.stats.Stats;
import app.stats.StatsEvent;

import java.util.ArrayList;
import java.util.List;

public class ImpressionCollector {

    public static ImpressionCollector INSTANCE;

    public static final String TAG = "a";

    /**
     * 记录的曝光事件
     */
    public List<StatsEvent> events = new ArrayList<>();

    /**
     * 上次上传的时间
     */
    public long lastUploadTime;

    public static ImpressionCollector getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ImpressionCollector();
        }
        return INSTANCE;
    }

    /**
     * 检查是否需要上传曝光事件到Stats，之后清空已记录的事件
     */
    public void flush() {

        // lastUploadTime starts at 0, so the first flush that has events uploads them. With a
        // 60,000 ms interval, a flush 30,000 ms after an upload sends nothing, and the clear below
        // drops the buffered events.
        boolean shouldUpload = System.currentTimeMillis() - lastUploadTime
                >= RemoteConfigManager2.getArticleImpConfig().getUploadInterval();

        if (events.size() > 0 && shouldUpload) {
            Stats.uploadEvents(events.toArray(new StatsEvent[0]));
            lastUploadTime = System.currentTimeMillis();
        }

        events.clear();
    }

    public void addEvent(StatsEvent event) {

        Logger.concat("addImpEvent: ", event);

        events.add(event);
    }
}
