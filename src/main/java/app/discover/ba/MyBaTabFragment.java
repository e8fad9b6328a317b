/*
 * Tab container for the joined-BA section. It puts a gallery child in its fragment container and
 * stacks BA homepage fragments over it; each homepage hides the gallery and joins the back stack,
 * so popping returns to the gallery. Tab selection, user visibility and full-screen queries go to
 * whichever child the container lookup finds, if it is a TabFragment. Tag, icons and title are
 * read from homeTab.
 */
package app.discover.ba;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.community.app.net.bean.FeedsPost;
import com.xb.community.R;

import app.bootstrap.AppConstants;
import app.util.Logger;
import app.stream.ListStream;
import app.ui.TabHostActivity;

import java.util.List;

public class MyBaTabFragment extends TabHostActivity.TabFragment {

    /**
     * Created in onViewCreated; showBaWithPreview hides it, so that method relies on the view
     * having been created first.
     */
    public MyBaFragment gallery;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_ba, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        gallery = new MyBaFragment();
        gallery.setUserVisible(userVisible);
        // a pending BA id opens that BA's homepage above the gallery
        if(AppConstants.pendingBaId>0){
            gallery.firstLoad=true;
            getChildFragmentManager().beginTransaction().replace(R.id.fragment_container, gallery, "myba")
                    .commit();
            // The pending BA id is a static value read once here; it is reset to 0 below, so the
            // homepage is pushed only on this view creation.
            long baId = AppConstants.pendingBaId;
            BaHomepageFragment homepageFragment = new BaHomepageFragment();
            Logger.putArgument("extra.baid", baId, homepageFragment);
            homepageFragment.setUserVisible(userVisible);
            // Enter and exit animations are 0, so the homepage appears at once; only the pop
            // animations play when going back.
            getChildFragmentManager()
                    .beginTransaction().setCustomAnimations(0, 0, R.anim.fragment_animation_pop_enter, R.anim.fragment_animation_pop_exit)
                    .add(R.id.fragment_container, homepageFragment)
                    .hide(gallery)
                    .addToBackStack(null)
                    .commit();
            AppConstants.pendingBaId=0;
        }else{
            getChildFragmentManager().beginTransaction().replace(R.id.fragment_container, gallery, "myba")
                    .commit();
        }

    }

    @Override
    public String getTabTag() {
        return homeTab.getIdentifier();
    }

    @Override
    public String getNormalIconUrl() {
        return homeTab.getIcon();
    }

    @Override
    public String getSelectedIconUrl() {
        return homeTab.getIconSelected();
    }

    @Override
    public String getTabTitle(Context context) {
        return homeTab.getTitle();
    }

    @Override
    public void onTabSelected(boolean selected) {
        if(isAdded()) {
            // The child found for the container id gets the selection state; after a homepage is
            // pushed, that is normally the homepage.
            Fragment fragment = getChildFragmentManager().findFragmentById(R.id.fragment_container);
            if(fragment instanceof TabHostActivity.TabFragment) {
                ((TabHostActivity.TabFragment)fragment).onTabSelected(selected);
            }
        }
    }

    @Override
    public void setUserVisible(boolean userVisible) {
        super.setUserVisible(userVisible);
        // Before attachment, only the base state is stored; children created later read it from
        // userVisible when they are built.
        if(isAdded()) {
            Fragment fragment = getChildFragmentManager().findFragmentById(R.id.fragment_container);
            if (fragment instanceof TabHostActivity.TabFragment) {
                ((TabHostActivity.TabFragment) fragment).setUserVisible(userVisible);
            }
        }
    }

    @Override
    public boolean isFullScreen() {
        if(isAdded()) {
            Fragment fragment = getChildFragmentManager().findFragmentById(R.id.fragment_container);
            if (fragment instanceof TabHostActivity.TabFragment) {
                return ((TabHostActivity.TabFragment) fragment).isFullScreen();
            }
        }
        // Returns false when detached or when the container holds no TabFragment.
        return false;
    }

// 跳转我的BA广场中，BA的主页。
    public void showBaWithPreview(long baId, FeedsPost[] postList) {
        // The BA id and the optional preview post ids go into the homepage's arguments. The ids
        // are copied into a primitive long array because the Bundle takes long[].
        BaHomepageFragment homepageFragment = new BaHomepageFragment();
        Bundle args = new Bundle();
        args.putLong("extra.baid", baId);
        // A null list adds no preview argument at all, while an empty array adds an empty one.
        if(postList != null) {
            List<Long> postIds = ListStream.of(postList).map(FeedsPost::getPostId).toList();
            long[] ids = new long[postIds.size()];
            for(int i = 0; i < postIds.size(); ++i) {
                ids[i] = postIds.get(i);
            }
            args.putLongArray("extra.preview_post_ids", ids);
        }
        homepageFragment.setArguments(args);
        homepageFragment.setUserVisible(userVisible);
        // Unlike the pending-id path in onViewCreated, this push plays enter and exit animations
        // as well as pop animations.
        getChildFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.fragment_animation_enter, R.anim.fragment_animation_exit, R.anim.fragment_animation_pop_enter, R.anim.fragment_animation_pop_exit)
                .add(R.id.fragment_container, homepageFragment)
                .hide(gallery)
                .addToBackStack(null)
                .commit();
    }
}
