package app.community.core.net.rx;

import com.community.app.net.bean.Hashtag;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

/**
 * Turns a raw request stream into the type its parser produced, and lets a failed request end
 * quietly: an error completes the stream with no item, so a screen that only handles results
 * (hashtag suggestions) keeps what it shows.
 */
public class ResponseTransformer<R> implements ObservableTransformer<Object, R> {

    public static final ResponseTransformer<Hashtag[]> INSTANCE = new ResponseTransformer<>();

    @Override
    @SuppressWarnings("unchecked")
    public ObservableSource<R> apply(Observable<Object> upstream) {
        return upstream.map(response -> (R) response).onErrorResumeNext(Observable.<R>empty());
    }
}
