package app.service;

import com.community.app.XApplication;
import com.community.app.net.bean.RemoteConfig;

import app.remoteconfig.RemoteConfigManager2;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * In the webview process: reads again the remote config the main process saved, and emits it
 * (nothing when none is saved).
 */
public class ReloadRemoteConfigSource implements ObservableOnSubscribe<RemoteConfig> {

    public ReloadRemoteConfigSource(WebViewServiceStub stub) {
    }

    @Override
    public void subscribe(ObservableEmitter<RemoteConfig> emitter) throws Exception {
        RemoteConfigManager2 manager = RemoteConfigManager2.getInstance(XApplication.instance);
        manager.reload(XApplication.instance);
        if (manager.config != null) {
            emitter.onNext(manager.config);
        }
        emitter.onComplete();
    }
}
