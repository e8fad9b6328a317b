/*
 * Turns the result code of the join step into the identity stream. Code 1 emits the identity, and
 * code 2 fails with BaSwitchException for the ba held by the IdentityMapper. Any other code fails
 * with a Throwable whose message is empty.
 */
package app.discover.ba;

import android.util.Pair;

import com.community.app.net.bean.Identity;
import com.community.app.views.postcreate.CreatePostActivity;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

public class PostCreateMapper implements Function<Pair<Identity, Integer>, Observable<Identity>> {

    public final IdentityMapper activity;

    public PostCreateMapper(IdentityMapper activity) {
        this.activity = activity;
    }

    @Override public Observable<Identity> apply(Pair<Identity, Integer> switchResult) throws Exception {
        final int INVALID_IDENTITY = 2;
        final int SWITCH_SUCCESS = 1;

        // The Integer code is unboxed for the comparison, so a null code throws
        // NullPointerException.
        if(switchResult.second == SWITCH_SUCCESS) {
            return Observable.just(switchResult.first);
        } else if(switchResult.second == INVALID_IDENTITY) {
            return Observable.error(new CreatePostActivity.BaSwitchException(activity.ba));
        } else {
            return Observable.error(new Throwable(""));
        }
    }

}
