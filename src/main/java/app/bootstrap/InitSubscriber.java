/*
 * When subscribed, loads domain levels into UrlLevelManager from the cached remote config, then
 * emits true once and completes. It emits true even when no remote config exists, in which case no
 * levels are loaded. The work runs on whatever scheduler the subscriber picked, and the time it
 * took goes only into a log text.
 */
package app.bootstrap;

import android.content.Context;

import com.community.app.XApplication;
import com.community.app.net.bean.RemoteConfig;

import app.remoteconfig.RemoteConfigManager2;
import net.garbemex.UrlLevelManager;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class InitSubscriber implements ObservableOnSubscribe<Boolean> {

    public final XApplication application;

    public InitSubscriber(XApplication application) {
        this.application = application;
    }

    @Override
    public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
        long start = System.currentTimeMillis();
        Context applicationContext = this.application.getApplicationContext();

        RemoteConfig conf = RemoteConfigManager2.getInstance(applicationContext).config;
        if (conf != null) {
            UrlLevelManager.getInstance().loadDomainLevels(conf.getDomainLevels());
        }
        new StringBuilder("initialize in thread done, used: ").append(System.currentTimeMillis() - start).append("ms").toString();

        // Emit a single result and complete
        Boolean result = true;
        // Exactly one onNext followed by onComplete, so downstream sees a single value.
        ObservableEmitter<Boolean> createEmitter = (ObservableEmitter) emitter;
        createEmitter.onNext(result);
        createEmitter.onComplete();
    }
}
