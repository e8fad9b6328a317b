/*
 * Turns each RichContent item into an Observable produced by RichContentPreparer.
 */
package app.postcreate;

import com.community.app.net.bean.rich.RichContent;
import com.community.app.views.postcreate.CreatePostRichEditor;

import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;

/**
 * Implements Function so each RichContent item is turned into its own Observable stream.
 */
public class RichContentLoader implements Function<RichContent, Observable<RichContent>> {
    public RichContentLoader(CreatePostRichEditor editor) {
    }

    @Override
    public Observable<RichContent> apply(final RichContent content) throws Exception {
        // Passing this gives the preparer its loader. subscribeOn(io) runs the create callback on
        // an io worker, so each item is prepared off the subscribing thread.
        return Observable.create(new RichContentPreparer(this, content))
                .subscribeOn(Schedulers.io());
    }
}
