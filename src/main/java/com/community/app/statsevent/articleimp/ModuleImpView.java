/*
 * Reports a feed module's impression when the ImpView base signals that an impression has ended.
 * onImpEnd drops impressions below the remote ArticleImpConfig thresholds for duration and visible
 * rate. If both pass, it marks the module as impressed and queues a ModuleImpEvent built from
 * source and module on the shared ImpressionCollector. setModule, and usually setSource, must be
 * called before the impression ends, or nothing is recorded.
 */
package com.community.app.statsevent.articleimp;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.community.app.net.api.StatisticsAPI;
import com.community.app.net.bean.FeedsModule;
import com.community.app.net.bean.RemoteConfig;
import com.community.app.statsevent.ModuleImpEvent;
import com.xb.topnews.widget.ImpView;

import f.e.a.n.impression.ImpressionCollector;
import app.remoteconfig.RemoteConfigManager2;

import java.util.Locale;

public class ModuleImpView extends ImpView {
    public static final String TAG = ModuleImpView.class.getSimpleName();

    public FeedsModule module;
    public StatisticsAPI.ReadSource source;

    public ModuleImpView(@NonNull Context context) {
        super(context);
    }

    public ModuleImpView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ModuleImpView(@NonNull Context context, @Nullable AttributeSet attrs,
                               int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    public void setModule(FeedsModule module) {
        this.module = module;
    }

    public void setSource(StatisticsAPI.ReadSource source) {
        this.source = source;
    }

    @Override
    public void onImpEnd(float visibleRate, long duration) {
        // Views not yet bound to a module ignore impression ends.
        if (module == null) {
            return;
        }

        RemoteConfig.ArticleImpConfig config = RemoteConfigManager2.getArticleImpConfig();
        // Example: with a minimum of 1000, a duration of 800 is dropped; the test is strict, so a
        // duration equal to the minimum passes.
        if (duration < config.getMinImpDuration()) {
            // debug message, built but not logged
            String.format(Locale.ENGLISH, "imp duration: %d, less then minImpDuration: %d",
                    duration, config.getMinImpDuration());
            return;
        }
        // The rate is checked only after the duration passes; a visibleRate exactly at the minimum
        // still counts.
        if (visibleRate < config.getMinImpRate()) {
            // debug message, built but not logged
            String.format(Locale.ENGLISH, "imp rate: %.2f, less then minImpRate, %.2f",
                    visibleRate, config.getMinImpRate());
            return;
        }


        // debug message, built but not logged
        String message = "end imp: " + module.getType();

        // The module is marked as impressed before the event is created and queued.
        module.setImpression(true);
        // source is passed through as is and stays null if setSource was never called.
        ModuleImpEvent moduleImpEvent = new ModuleImpEvent(source, module);
        moduleImpEvent.setDuration(duration);
        ImpressionCollector.getInstance().addEvent(moduleImpEvent);
    }

    /**
     * Nothing is recorded at impression start; all reporting happens in onImpEnd.
     */
    @Override
    public void onImpStart() {}
}
