/*
 * Shows bas grouped by category in two RecyclerViews: one lists category names, the other lists
 * the bas of the selected category. AllBaLoader is created as the presenter and delivers its
 * response to onDataLoaded, which rebuilds the name list and the name-to-bas map that both
 * adapters read. Category taps come back through onItemClick, which swaps the ba list only when
 * the selection really changes. onCreateView must run before data or taps arrive, because
 * onDataLoaded uses the adapters without null checks, and setUserVisible passes visibility on to
 * the loader whether or not it exists yet.
 */
package app.ba.discover;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.community.app.net.bean.AllBaWrapper;
import com.community.app.net.bean.Ba;
import com.community.app.net.bean.BaWithClass;
import com.xb.community.R;

import app.adapter.BaListAdapter;
import app.adapter.BaTypeAdapter;
import app.mvp.PagedListView;
import app.mvp.MvpListFragment;
import app.mvp.MvpPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AllBaFragment extends MvpListFragment implements PagedListView, BaTypeAdapter.OnItemClickListener {
    public static final String TAG = "b";
    /**
     * Kept so that a loader built later in createPresenter starts with the latest visibility.
     */
    public boolean userVisible;
    public AllBaLoader loader;
    public RecyclerView categoryRecycler;
    public RecyclerView baRecycler;
    /**
     * Category name to its bas; filled by onDataLoaded and read by onCreateView and onItemClick.
     */
    public Map<String, List<Ba>> categoryBas = new HashMap();
    /**
     * The same list instance the category adapter renders, so it is cleared and refilled in place
     * rather than replaced.
     */
    public List<String> categories = new ArrayList<>();
    public BaTypeAdapter categoryAdapter;
    public BaListAdapter baAdapter;
    /**
     * Category whose bas are shown; compared in onItemClick to skip a repeat selection.
     */
    public String selectedCategory;
    /**
     * Set in onDestroy so that responses arriving afterwards are dropped.
     */
    public boolean destroyed;


    public AllBaFragment() {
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
        AllBaWrapper wrapper = (AllBaWrapper) data;
        if (!destroyed) {
            // An empty response leaves the current categories and ba list on screen.
            if (wrapper.getBas().length < 1) {
            } else {
                // Only the name list is cleared; map entries are overwritten by name, so a
                // repeated category name appears twice in categories but keeps only the last
                // group's bas.
                categories.clear();
                for (BaWithClass cv : wrapper.getBas()) {
                    // A group missing either its name or its ba list is skipped entirely.
                    if (cv.getCatName() != null && cv.getBaInfoList() != null) {
                        List<Ba> baList = new ArrayList<>();
                        for (Ba ba : cv.getBaInfoList()) {
                            baList.add(ba);
                        }
                        categoryBas.put(cv.getCatName(), baList);
                        categories.add(cv.getCatName());
                    }
                }
                categoryAdapter.notifyDataSetChanged();
                // The selection is read back from the category adapter; a name absent from the map
                // yields a null list for the ba adapter.
                selectedCategory = categoryAdapter.getSelectedItem();
                List<Ba> baList = categoryBas.get(selectedCategory);
                baAdapter.setBaList(baList);
                baAdapter.notifyDataSetChanged();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_ba_all, parent, false);
        categoryRecycler = root.findViewById(R.id.class_recyclerview);
        categoryRecycler.setHasFixedSize(true);
        categoryRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        baRecycler = root.findViewById(R.id.balist_recyclerview);
        baRecycler.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        baRecycler.setLayoutManager(llm);
        // The fields keep the adapters across view recreation, so only the first onCreateView
        // builds them and later views reuse the same adapters and data.
        if (categoryAdapter == null) {
            categoryAdapter = new BaTypeAdapter(categories, this, BaTypeAdapter.ItemType.BA, 0);

        }
        categoryRecycler.setAdapter(categoryAdapter);

        if (baAdapter == null) {
            // Before the first response selectedCategory is null, so the lookup gives a null list.
            baAdapter = new BaListAdapter(getActivity(), categoryBas.get(selectedCategory), -4);
        }
        baRecycler.setAdapter(baAdapter);

        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
    }

    @Override
    public MvpPresenter createPresenter() {
        loader = new AllBaLoader();
        loader.setUserVisible(userVisible);
        return loader;
    }

    @NonNull
    @Override
    public View createContentView() {
        // Null if called before onCreateView has run.
        return categoryRecycler;
    }

    @Override
    public void onItemClick(int position) {
        // The tapped position is not used; the adapter's selected item decides the category, and
        // an empty or missing selection (including no adapter yet) is ignored.
        String type = categoryAdapter != null ? categoryAdapter.getSelectedItem() : null;
        String tag = TAG;
        String selectType = "selectType=" + type;
        if (TextUtils.isEmpty(type)) {
            return;
        }
        //两次选择了同一个则不处理
        if (type.equals(selectedCategory)) {
            return;
        }
        selectedCategory = type;
        List<Ba> baList = categoryBas.get(selectedCategory);
        // Only a non-empty list replaces what the ba adapter shows, though selectedCategory is
        // updated in every case.
        if (baList != null && baList.size() != 0) {
            if (baAdapter == null) {
                baAdapter = new BaListAdapter(getActivity(), baList, -4);
                baRecycler.setAdapter(baAdapter);
            } else {
                baAdapter.baList = baList;
                baAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Stores the flag for a loader created later and forwards it to the current loader, where a
     * change can start a refresh.
     */
    public void setUserVisible(boolean userVisible) {
        this.userVisible = userVisible;
        if (loader != null) {
            loader.setUserVisible(userVisible);
        }
    }
}
