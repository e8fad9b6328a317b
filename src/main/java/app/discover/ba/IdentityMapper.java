package app.discover.ba;

import android.util.Pair;

import com.community.app.net.bean.Ba;
import com.community.app.net.bean.Identity;

import app.post.ui.JoinBaDialog;

import j.b.c.e_2;

public class IdentityMapper implements e_2<Pair<Identity, Boolean>, j.b.e_2<Identity>> {

    public final Ba ba;
    public final BaHomepageFragment fragment;

    public IdentityMapper(BaHomepageFragment fragment, Ba ba) {
        this.fragment = fragment;
        this.ba = ba;
    }

    /**
     * When posting is allowed, emits the identity at once. Otherwise it runs the join request and
     * lets PostCreateMapper turn its status into the identity or an error.
     */
    @Override
    public j.b.e_2<Identity> apply(Pair<Identity, Boolean> result) throws Exception {
        Identity identity = result.first;
        boolean canPost = result.second;

        if(canPost) {
            return j.b.e_2.c(identity);
        } else {
            return JoinBaDialog.joinRequest(fragment.getActivity(), identity, ba)
                                .a(new PostCreateMapper(this), false, Integer.MAX_VALUE);
        }
    }
}
