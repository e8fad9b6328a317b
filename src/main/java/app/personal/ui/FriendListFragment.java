/*
 * Shows a paged follower or following list for one jacket, chosen by the extra.show_follower
 * argument. onCreate reads the arguments, and onViewCreated wires the adapter and a LoadMoreFooter
 * whose listener asks the presenter for more pages. createPresenter builds a FriendPageLoader with
 * the id and the mode. Each loaded result replaces the friends list in place, and then the adapter
 * is notified.
 */
package app.personal.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.community.app.net.bean.Friend;
import com.community.app.net.bean.FriendWrapper;
import com.xb.community.R;

import app.mvp.PagedListView;
import app.mvp.MvpListFragment;
import app.mvp.MvpPresenter;
import app.prefs.AppPrefs;
import app.search.ui.FriendListAdapter;
import app.ui.common.LoadMoreFooter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FriendListFragment extends MvpListFragment implements PagedListView {
    /**
     * Jacket whose list is shown, set in onCreate from the arguments or from AppPrefs.
     */
    public long targetJacketId;
    /**
     * True selects the follower endpoint in FriendPageLoader; false selects the following
     * endpoint.
     */
    public boolean showFollower;
    public List<Friend> friends;
    public RecyclerView recyclerView;
    public FriendListAdapter friendAdapter;
    public LoadMoreFooter paginator;

    /**
     * Static accessor that exposes the presenter field to code outside the fragment.
     */
    public static MvpPresenter getPresenter(FriendListFragment fragment) {
        return fragment.presenter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle args = getArguments();
        // A default of -1 marks an absent argument, so the fallback below applies to it.
        targetJacketId = args.getLong("extra.target_jacket_id", -1);
        // An absent flag reads as false, which selects the following list.
        showFollower = args.getBoolean("extra.show_follower");
        friends = new ArrayList<>();
        // A missing, zero or negative id falls back to the jacket id from AppPrefs.
        if (targetJacketId <= 0) {
            targetJacketId = AppPrefs.getJacketId();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_friends, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        recyclerView = view.findViewById(R.id.recyclerview);
        final LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
        friendAdapter = new FriendListAdapter(friends);
        recyclerView.setAdapter(friendAdapter);
        paginator = new LoadMoreFooter(recyclerView, manager);
        paginator.preloadCount = 3;
        // The footer slot starts with the paginator's footer view.
        friendAdapter.footerView = paginator.footerView;
        // Load-more events from the footer reach the presenter through this listener.
        paginator.refreshListener = new PresenterLoadMoreListener(this);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public MvpPresenter createPresenter() {
        // The id and the mode stay fixed for the life of this presenter.
        return new FriendPageLoader(targetJacketId, showFollower);
    }

    @NonNull
    @Override
    public View createContentView() {
        return getView().findViewById(R.id.recyclerview);
    }

    @Override
    public void onDataLoaded(Object result) {
        final FriendWrapper wrapper = (FriendWrapper) result;
        friends.clear();
        // Replaces the rows on screen with this result's array, wrapped as a list.
        friends.addAll(Arrays.asList(wrapper.getList()));
        friendAdapter.notifyDataSetChanged();
    }

    @Override
    public void refresh() {
        // Resets the footer's tap state and then hides the footer.
        paginator.refreshTapState();
        paginator.hideFooter();
    }

    @Override
    public void loadMore() {
        // Puts the footer into its end state.
        paginator.showEnd();
    }
}
