/*
 * RxJava mapping step in a join flow. It turns a Pair, whose second value is an integer type code,
 * into a new Observable for flatMap-style chaining.
 */
package app.discover.ba;

import android.util.Pair;

import com.community.app.net.bean.Ba;
import com.community.app.views.postcreate.CreatePostActivity;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

class JoinResultMapper implements Function {

    private final Ba ba;

    JoinResultMapper(BaHomepageFragment fragment, Ba ba) {
        this.ba = ba;
    }

    @Override
    @SuppressWarnings({"unchecked"})
    public Object apply(Object o) throws Exception {
        final Pair data = (Pair) o;
        final Integer affairType = (Integer) data.second;
        // Type 1 emits the pair's first value. Type 2 fails with a BaSwitchException carrying the
        // Ba given at construction. Any other type fails with a Throwable that has an empty
        // message.
        return affairType == 1 ? Observable.just(data.first)
                : affairType == 2 ? Observable.error(new CreatePostActivity.BaSwitchException(ba))
                : Observable.error(new Throwable(""));
    }
}
