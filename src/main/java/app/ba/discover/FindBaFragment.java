/*
 * Shows a recommended list of bas in one RecyclerView fed by FindBaLoader. The loader delivers
 * each response to onDataLoaded, which refills the list the adapter already holds. Option clicks
 * inside the list come back to onClick, where the change_tv view logs a stats event and asks the
 * loader for a new batch. setUserVisible stores visibility for a loader made later and forwards it
 * to an existing one.
 */
package app.ba.discover;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.community.app.net.api.StatisticsAPI.ReadSource;
import com.community.app.net.bean.Ba;
import com.community.app.net.bean.FindBaWrapper;
import com.community.app.statsevent.ClickEvent;
import com.xb.community.R;

import app.adapter.BaListAdapter;
import app.mvp.PagedListView;
import app.mvp.MvpListFragment;
import app.mvp.MvpPresenter;
import app.stats.Stats;
import app.stats.StatsEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FindBaFragment extends MvpListFragment implements PagedListView, View.OnClickListener {
    static{
        String tag = FindBaFragment.class.getSimpleName();
    }

    public boolean userVisible;
    public FindBaLoader loader;
    /**
     * The same list object the adapter renders, so it is refilled in place and a notify is enough.
     */
    public List<Ba> bas = new ArrayList<>();
    public RecyclerView baRecycler;
    public BaListAdapter adapter;

    public FindBaFragment() {
        // Required empty public constructor
    }

    @Override
    public void onPageShown() {
    }

    @Override
    public void onPageHidden() {
    }

    @Override
    public void onDataLoaded(Object data) {
        FindBaWrapper wrapper = (FindBaWrapper) data;
        // Clearing first means a response without a list empties the screen.
        bas.clear();
        if (wrapper.getList() != null) {
            bas.addAll(Arrays.asList(wrapper.getBas()));
        }
        // Requires onCreateView to have built the adapter.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.change_tv) {
            Stats.saveEvents(new StatsEvent[]{
                    new ClickEvent("discover_refresh_btn",
                            ReadSource.HOME_BA)
            });
            // Calls requestPage directly, bypassing canLoadPage, so a new batch is fetched even
            // when data is already loaded.
            loader.requestPage(0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_ba_find, parent, false);
        baRecycler = root.findViewById(R.id.ba_recyclerview);
        baRecycler.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        baRecycler.setLayoutManager(llm);
        adapter = new BaListAdapter(getActivity(), bas, -1);
        // Option clicks from list items are routed to onClick.
        adapter.setOnOptionsClickListener(this);
        baRecycler.setAdapter(adapter);
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public MvpPresenter createPresenter() {
        loader = new FindBaLoader();
        loader.setUserVisible(userVisible);
        return loader;
    }

    @NonNull
    @Override
    public View createContentView() {
        // Null until onCreateView has run.
        return baRecycler;
    }

    /**
     * Stores the flag for a loader created later and forwards it to the current loader, where a
     * change may trigger a refresh.
     */
    public void setUserVisible(boolean userVisible) {
        this.userVisible = userVisible;
        if (loader != null) {
            loader.setUserVisible(userVisible);
        }
    }
}
