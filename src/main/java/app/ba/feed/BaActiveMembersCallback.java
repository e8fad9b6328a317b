/*
 * Handles the reply to a request for a page of a BA's active members and writes it into the
 * members fragment it holds. On success it appends the returned members to the fragment's list and
 * passes the extra buttons to the adapter. It then sets the title from the reply's count, redraws
 * the managers preview, sets the load-more footer and moves the fragment to the next page. On
 * error it only resets the footer. Both paths stop at once when the fragment is no longer added,
 * so no view is touched after detach.
 */
package app.ba.feed;

import com.community.app.net.bean.ActiveMemberWrapper;
import com.community.app.net.bean.BaDetail;
import com.community.app.net.bean.BaMember;
import com.community.app.views.ba.BaDetailInfoActivity;
import com.xb.community.R;

import app.net.http.RequestCallback;

import java.util.Arrays;

public class BaActiveMembersCallback implements RequestCallback {

    public final BaDetailInfoActivity.BaMembersFragment activity;

    public BaActiveMembersCallback(BaDetailInfoActivity.BaMembersFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object o) {
        // The cast assumes the request was made for an ActiveMemberWrapper; any other reply type
        // throws ClassCastException.
        ActiveMemberWrapper wrapper = (ActiveMemberWrapper) o;

        if (!activity.isAdded()) {
            return;
        }

        BaMember[] users = wrapper.getUsers();
        // Members are appended rather than replaced, so each page grows the list the adapter
        // shows.
        BaDetailInfoActivity.BaMembersFragment.getMembers(activity).addAll(Arrays.asList(users));
        BaDetailInfoActivity.BaMembersFragment.setButtons(activity, wrapper.getExtButtons());
        // The adapter reads buttons from its own field, so it gets the fragment's new buttons
        // before notifyDataSetChanged redraws.
        BaDetailInfoActivity.BaMembersFragment.getAdapter(activity).buttons = BaDetailInfoActivity.BaMembersFragment.getButtons(activity);
        BaDetailInfoActivity.BaMembersFragment.getAdapter(activity).notifyDataSetChanged();

        // The count in the title comes from the reply's number, not from the size of the loaded
        // list.
        BaDetailInfoActivity.BaMembersFragment.getActiveMembersTitleView(activity).setText(activity.getResources().
                getString(R.string.ba_active_members_title_format, wrapper.getNumber()));

        BaDetail.BaDetailUsers manager = BaDetailInfoActivity.BaMembersFragment.getDetail(activity).getManager();
        if (manager != null) {
            BaDetailInfoActivity.BaMembersFragment.showManagers(activity, BaDetailInfoActivity.BaMembersFragment.getManagersContainer(activity),
                    manager.getPreviewList());
        }

        BaDetailInfoActivity.BaMembersFragment.getLoadMoreHelper(activity).showTapToLoad();

        // An empty page marks the end: a reply with 0 users shows the end state, while a reply
        // with 20 users leaves the footer ready to load more.
        if (users.length > 0) {
            BaDetailInfoActivity.BaMembersFragment.getLoadMoreHelper(activity).refreshTapState();
        } else {
            BaDetailInfoActivity.BaMembersFragment.getLoadMoreHelper(activity).showEnd();
        }

        // The page advances even after an empty reply.
        BaDetailInfoActivity.BaMembersFragment.nextPage(activity);
    }

    @Override
    public void onError(int code, String message) {
        if (!activity.isAdded()) {
            return;
        }

        BaDetailInfoActivity.BaMembersFragment.getLoadMoreHelper(activity).showTapToLoad();

        // With no members loaded yet the footer stays in plain tap-to-load; once any are loaded,
        // its tap state is refreshed too.
        if (BaDetailInfoActivity.BaMembersFragment.getMembers(activity).size() > 0) {
            BaDetailInfoActivity.BaMembersFragment.getLoadMoreHelper(activity).refreshTapState();
        }
    }
}
