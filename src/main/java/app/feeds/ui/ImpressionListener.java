/*
 * Handles impression callbacks for a match module card. Only the final onImpression call does any
 * work. When a match is present and the remote config thresholds are met, it marks the match as
 * shown and queues a ba_match_module show event carrying the match's ba_id.
 */
package app.feeds.ui;

import com.community.app.net.bean.RemoteConfig;
import com.community.app.statsevent.ShowEvent;
import com.xb.topnews.widget.ImpView;

import f.e.a.n.impression.ImpressionCollector;
import app.util.Logger;
import app.remoteconfig.RemoteConfigManager2;

import java.util.Locale;

public class ImpressionListener implements ImpView.ImpListener {
    public final FeedsMatchModuleHolder module;

    public ImpressionListener(FeedsMatchModuleHolder module) {
        this.module = module;
    }

    @Override
    public void onImpressionStart() {
    }

    @Override
    public void onImpressionProgress(float impressionRate, long duration) {
    }

    @Override
    public void onImpression(float impressionRate, long duration) {
        // With no match bound to the holder there is nothing to mark or report, so the impression
        // is dropped.
        if (FeedsMatchModuleHolder.getMatch(this.module) == null) {
            return;
        }
        RemoteConfig.ArticleImpConfig articleImpConfig = RemoteConfigManager2.getArticleImpConfig();
        // Both limits come from remote config. For example, with a minimum duration of 1000 and a
        // duration of 800, the call returns here, and the rate check below never runs.
        if (duration < articleImpConfig.getMinImpDuration()) {
            String.format(Locale.ENGLISH, "imp duration: %d, less then minImpDuration: %d",
                    duration, articleImpConfig.getMinImpDuration());
            return;
        }
        if (impressionRate < articleImpConfig.getMinImpRate()) {
            String.format(Locale.ENGLISH, "imp rate: %.2f, less then minImpRate, %.2f",
                    impressionRate, articleImpConfig.getMinImpRate());
            return;
        }
        Logger.newBuilder("end imp: ").append(FeedsMatchModuleHolder.getMatch(this.module).getType()).toString();
        // The match is flagged before the event is queued. The event goes to ImpressionCollector
        // rather than being sent at once.
        FeedsMatchModuleHolder.getMatch(this.module).setImpression(true);
        ShowEvent evt = new ShowEvent("ba_match_module",
                FeedsMatchModuleHolder.getReadSource(module),
                new Object[]{"ba_id", FeedsMatchModuleHolder.getMatch(this.module).getBaId()});
        ImpressionCollector.getInstance().addEvent(evt);
    }
}
