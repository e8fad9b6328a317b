package app.common.util;

import com.community.app.net.bean.HashtagPage;

import app.community.hashtag.HashtagPageLoader;
import app.net.http.RequestCallback;

/**
 * Hands the hashtag selection page (or the error) of a request to its loader, which shows it.
 */
public class HashtagPageCallback implements RequestCallback<HashtagPage> {

    public final HashtagPageLoader loader;

    public HashtagPageCallback(HashtagPageLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onSuccess(HashtagPage result) {
        loader.onSuccess(result);
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        loader.onError(errorCode, errorMsg);
    }
}
