package app.discover.ba;

import android.util.Pair;

import com.community.app.net.bean.Identity;
import com.community.app.views.postcreate.CreatePostActivity;

import j.b.c.e_2;

public class PostCreateMapper implements e_2<Pair<Identity, Integer>, j.b.e_2<Identity>> {

    public final IdentityMapper activity;

    public PostCreateMapper(IdentityMapper activity) {
        this.activity = activity;
    }

    /**
     * Status 1 emits the identity. Status 2 fails with BaSwitchException for the ba, and any other
     * status fails with a generic Throwable.
     */
    @Override public j.b.e_2<Identity> apply(Pair<Identity, Integer> switchResult) throws Exception {
        final int INVALID_IDENTITY = 2;
        final int SWITCH_SUCCESS = 1;

        if(switchResult.second == SWITCH_SUCCESS) {
            return j.b.e_2.c(switchResult.first);
        } else if(switchResult.second == INVALID_IDENTITY) {
            return j.b.e_2.b(new CreatePostActivity.BaSwitchException(activity.ba));
        } else {
            return j.b.e_2.b(new Throwable(""));
        }
    }

}
