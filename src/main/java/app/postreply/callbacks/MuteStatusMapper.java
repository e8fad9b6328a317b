/*
 * Second step of JacketMuteChecker's chain: turns the prepare-post response into the original pair
 * when no mute status is set, or into an error holding a MuteException with that status, which
 * ends the stream.
 */
package app.postreply.callbacks;

import android.util.Pair;

import com.community.app.net.bean.MuteStatus;
import com.community.app.net.bean.MuteStatusWrapper;
import com.community.app.views.postcreate.CreatePostActivity;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

public class MuteStatusMapper implements Function {

    public final Pair pair;

    public MuteStatusMapper(JacketMuteChecker checker, Pair pair) {
        this.pair = pair;
    }

    @Override
    public Object apply(Object o) throws Exception {
        MuteStatus muteStatus = ((MuteStatusWrapper) o).getMuteStatus();
        if (muteStatus == null) {
            return Observable.just(pair);
        } else {
            return Observable.error(new CreatePostActivity.MuteException(null, muteStatus));
        }
    }
}
