package app.service;

import com.community.app.net.bean.RemoteConfig;

import io.reactivex.functions.Consumer;
import net.garbemex.UrlLevelManager;

/**
 * Applies the reloaded remote config in the webview process: the web levels of the domains, which
 * decide what pages may do.
 */
public class ReloadRemoteConfigConsumer implements Consumer<RemoteConfig> {

    public ReloadRemoteConfigConsumer(WebViewServiceStub stub) {
    }

    @Override
    public void accept(RemoteConfig config) throws Exception {
        UrlLevelManager.getInstance().loadDomainLevels(config.getDomainLevels());
    }
}
