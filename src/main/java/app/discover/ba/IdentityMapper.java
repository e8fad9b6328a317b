/*
 * Maps an identity plus a can-post flag to an observable of the identity to post as. If posting is
 * allowed, it emits the identity directly. Otherwise it runs the join request dialog for the ba
 * and passes that result through PostCreateMapper.
 */
package app.discover.ba;

import android.util.Pair;

import com.community.app.net.bean.Ba;
import com.community.app.net.bean.Identity;

import app.post.ui.JoinBaDialog;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

public class IdentityMapper implements Function<Pair<Identity, Boolean>, Observable<Identity>> {

    public final Ba ba;
    public final BaHomepageFragment fragment;

    public IdentityMapper(BaHomepageFragment fragment, Ba ba) {
        this.fragment = fragment;
        this.ba = ba;
    }

    @Override
    public Observable<Identity> apply(Pair<Identity, Boolean> result) throws Exception {
        Identity identity = result.first;
        boolean canPost = result.second;

        if(canPost) {
            return Observable.just(identity);
        } else {
            // flatMap runs with delayErrors false and unbounded concurrency, so an error from
            // PostCreateMapper ends the stream at once.
            return JoinBaDialog.joinRequest(fragment.getActivity(), identity, ba)
                                .flatMap(new PostCreateMapper(this), false, Integer.MAX_VALUE);
        }
    }
}
