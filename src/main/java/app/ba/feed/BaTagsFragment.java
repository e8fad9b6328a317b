/*
 * Shows the tag trees of one ba in a vertical RecyclerView, loaded by a TagLoader presenter built
 * from the extra.ba_id argument. tags is created in onCreate and shared by reference with the
 * adapter set up in onViewCreated. For that reason onDataReceived replaces the list's contents and
 * notifies the adapter instead of creating a new list. The editable flag and the loader's
 * visibility move together through setLoading and createPresenter.
 */
package app.ba.feed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.community.app.net.bean.TagTree;
import com.xb.community.R;

import app.adapter.TagTreeAdapter;
import app.main.DrawerStateListener;
import app.mvp.ListCallback;
import app.mvp.MvpListFragment;
import app.mvp.MvpPresenter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Tag trees in ba
 */
public class BaTagsFragment extends MvpListFragment<TagTree[], ListCallback<TagTree[]>, TagLoader> implements ListCallback<TagTree[]>, DrawerStateListener {

    /**
     * Created in onCreate and handed to the adapter by reference. It must not be reassigned, or
     * the adapter keeps showing the old list.
     */
    public List<TagTree> tags;
    public RecyclerView recyclerView;
    public boolean editable = false;
    public TagTreeAdapter adapter;

    @Override
    public void setRefreshing(boolean refreshing) {
    }

    @Override
    public void onDataReceived(TagTree[] data) {
        // Replaces the contents in place so the adapter sees them. A null array makes
        // Arrays.asList throw.
        tags.clear();
        tags.addAll(Arrays.asList(data));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tags = new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_ba_tags, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        recyclerView = view.findViewById(R.id.recyclerview);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
        adapter = new TagTreeAdapter(this.tags);
        recyclerView.setAdapter(adapter);
        // Runs after the RecyclerView has its layout manager and adapter, so the base fragment
        // finds the content view fully set up.
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public TagLoader createPresenter() {
        // Throws if the fragment has no arguments. A missing extra.ba_id yields 0.
        long baId = getArguments().getLong("extra.ba_id");
        TagLoader loader = new TagLoader(baId);
        // The loader starts with the visibility last passed to setLoading, or false if setLoading
        // was never called.
        loader.setVisible(editable);
        return loader;
    }

    @NonNull
    @Override
    public View createContentView() {
        return getView().findViewById(R.id.recyclerview);
    }

    @Override
    public void setLoading(boolean loading) {
        // Stored in editable as well, so a presenter created later starts with the same
        // visibility.
        editable = loading;
        if (presenter != null) {
            presenter.setVisible(loading);
        }
    }
}
