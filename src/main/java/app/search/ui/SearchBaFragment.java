/*
 * Shows ba search results for one keyword inside a parent search screen, loading through a
 * SearchBaLoader presenter and rendering through SearchBaAdapter. The fragment owns the bas list
 * the adapter displays, and each loaded result replaces its contents. The parent pushes keyword
 * changes through setKeyword and tab visibility through setPageActive; both reach the loader and
 * decide when it refreshes. Helper listener classes reach the fragment's state through the static
 * accessors.
 */
package app.search.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.mvp.PagedListView;
import app.mvp.MvpListFragment;
import app.mvp.MvpPresenter;
import app.share.ShareHandler;
import app.share.ShareSession;
import app.ui.common.LoadMoreFooter;

import com.community.app.net.api.StatisticsAPI;
import com.community.app.net.bean.Ba;
import com.community.app.net.bean.SearchBaWrapper;
import com.xb.community.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchBaFragment extends MvpListFragment implements SearchPageCallback, PagedListView{

    public String keyword;

    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public LoadMoreFooter loadMoreHelper;
    public List<Ba> bas;
    public SearchBaAdapter adapter;

    public ShareHandler resultHandler;

    public boolean visibleToUser =false;
    public int readSrc;

    /**
     * Static accessors let the listener classes in this package read the fragment's fields.
     */
    public static MvpPresenter getPresenter(SearchBaFragment fragment) {
        return fragment.presenter;
    }

    public static List getBas(SearchBaFragment fragment) {
        return fragment.bas;
    }

    public static String getKeyword(SearchBaFragment fragment) {
        return fragment.keyword;
    }

    public static int getReadSrc(SearchBaFragment fragment) {
        return fragment.readSrc;
    }

    public static MvpPresenter getPresenterForRefresh(SearchBaFragment fragment) {
        return fragment.presenter;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // Results go to the share session only while a handler is held; onDestroy releases and
        // clears it.
        if(resultHandler!=null){
            ((ShareSession) resultHandler).onActivityResult(requestCode,resultCode,data);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args=getArguments();
        // Expects arguments to be set; the read source defaults to 0 when absent.
        keyword=args.getString("extra.keyword");
        readSrc=args.getInt("extra.read_src", 0);

        // The list is created once here and handed to the adapter in onViewCreated, so later loads
        // change it in place rather than replacing it.
        bas=new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.fragment_search_post,container,false);
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(resultHandler!=null){
            ((ShareSession) resultHandler).release();
            resultHandler=null;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        recyclerView=view.findViewById(R.id.recyclerview);
        layoutManager=new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter=new SearchBaAdapter(getActivity(),bas, StatisticsAPI.ReadSource.SEARCH);
        recyclerView.setAdapter(adapter);
        loadMoreHelper=new LoadMoreFooter(recyclerView,layoutManager);
        loadMoreHelper.preloadCount=3;
        // The footer view comes from the load-more helper, so its states show in the adapter's
        // last slot.
        adapter.footerView=loadMoreHelper.footerView;
        adapter.itemClickListener=new SearchBaItemClickListener(this);
        // When the footer asks for more, the loader's next page is requested.
        loadMoreHelper.loadListener=new SearchBaRetryListener(this);
        // Pauses and resumes the record manager around flings.
        recyclerView.addOnScrollListener(new SearchBaScrollListener(this));
        super.onViewCreated(view,savedInstanceState);
    }

    @Override
    public MvpPresenter createPresenter() {
        SearchBaLoader l=new SearchBaLoader(keyword);
        // Carries over a visibility set through setPageActive before the presenter existed.
        l.setVisibleToUser(visibleToUser);
        return l;
    }

    @NonNull
    @Override
    public View createContentView() {
        return getView().findViewById(R.id.recyclerview);
    }

    @Override
    public void onDataLoaded(Object data) {
        SearchBaWrapper ba = (SearchBaWrapper) data;
        // Each result replaces the whole list; with no data the content is hidden and the list
        // stays empty.
        bas.clear();
        if(ba!=null&&ba.getList()!=null){
            bas.addAll(Arrays.asList(ba.getBas()));
        }else{
            hideContent();
        }
        adapter.notifyDataSetChanged();
        // Lets a SearchResultFragment parent react once this tab has data.
        Fragment parent= getParentFragment();
        if(parent instanceof SearchResultFragment){
            ((SearchResultFragment) parent).onTabShown();
        }
    }

    @Override
    public void setKeyword(String keyword) {
        // With no presenter yet the call does nothing.
        if (presenter!=null){
            SearchBaLoader loader=(SearchBaLoader)presenter;
            loader.keyword=keyword;
            if(loader.isViewAttached()){
                // A visible, active tab clears its data, pushes the empty state to the view and
                // reloads now; otherwise the data and view are cleared and loading waits until the
                // tab becomes visible.
                if(loader.active&&loader.visibleToUser){
                    loader.data=null;
                    ((PagedListView) loader.getView()).onDataLoaded(loader.data);
                    loader.refresh();
                }else{
                    loader.data=null;
                    loader.getView().clearContent();
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        loadMoreHelper.refreshTapState();
    }

    @Override
    public void onLoadMore() {
        loadMoreHelper.showEnd();
    }

    @Override
    public void setPageActive(boolean userVisibleHint) {
        this.visibleToUser =userVisibleHint;
        // Also stored on the fragment so createPresenter can apply it if the presenter is created
        // later.
        if(presenter!=null){
            ((SearchBaLoader)presenter).setVisibleToUser(userVisibleHint);
        }
    }

    /**
     * Linear scan returning the first position whose ba id matches, or -1 when none does.
     */
    public static int indexOfBa(SearchBaFragment fragment,long baId){
        for (int i=0;i<fragment.bas.size();i++){
            Ba post=fragment.bas.get(i);
            if(post.getBaId()==baId){
                return i;
            }
        }
        return -1;
    }
}
