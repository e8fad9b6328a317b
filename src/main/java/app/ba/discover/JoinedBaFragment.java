/*
 * Shows the user's joined entries in a vertical recycler whose header is a horizontal strip of
 * searched entries and whose footer is a load-more footer, nothing, or an empty view.
 * JoinedBaLoader acts as the presenter: createPresenter builds it, visibility changes are
 * forwarded to it, and its results arrive through onJoinedBaLoaded and onDataChanged, which both
 * end in refreshViews. Tapping an entry's options icon opens a bottom popup built with a callback
 * that holds the entry id. pinBa and unpinBa send their requests through CommunityApi. onCreate
 * must run before onViewCreated, because the adapters are built on the lists it creates.
 */
package app.ba.discover;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util2.AppUtils;
import app.adapter.BaListAdapter;
import app.adapter.JoinedBaAdapter;
import app.post.ui.TopBarPopup;
import app.mvp.MvpListFragment;
import app.mvp.MvpPresenter;
import app.ui.common.LoadMoreFooter;

import com.community.app.net.bean.Ba;
import com.community.app.net.bean.JoinBaBean;
import com.community.app.net.bean.JoinBaWrapper;
import com.xb.community.R;

import app.community.util.CommunityApi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class JoinedBaFragment extends MvpListFragment<JoinBaWrapper, JoinedBaLoader.JoinedBaView, JoinedBaLoader> implements JoinedBaLoader.JoinedBaView, View.OnClickListener {
    static {
        JoinedBaFragment.class.getSimpleName();
    }

    /**
     * Set in onDestroy and never reset; other classes read it through isDestroyed.
     */
    public boolean destroyed;
    /**
     * Last value given to setHiddenState. createPresenter passes it to the new loader's
     * setUserVisible, so a value set before the loader exists still reaches it.
     */
    public boolean hidden;
    public View rootView;
    public JoinedBaAdapter joinedAdapter;
    public View slideView;
    public RecyclerView slideRecycler;
    public TextView noDataTips;
    public RecyclerView joinedRecycler;
    public BaListAdapter searchedAdapter;
    public LoadMoreFooter scrollLoader;
    /**
     * Created in onCreate and never reassigned. The joined adapter is constructed with this
     * object, and each load clears and refills it in place.
     */
    public List<JoinBaBean> joinedList;
    public List<Ba> searchedList;
    public JoinedBaLoader joinedLoader;

    public static JoinedBaLoader getLoader(JoinedBaFragment fragment) {
        return fragment.joinedLoader;
    }

    public static boolean isDestroyed(JoinedBaFragment fragment) {
        return fragment.destroyed;
    }

    public static void callPinBa(JoinedBaFragment fragment, long baId) {
        fragment.pinBa(baId);
    }

    public static void callUnpinBa(JoinedBaFragment fragment, long baId) {
        fragment.unpinBa(baId);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.joinedList = new ArrayList<>();
        this.searchedList = new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_ba_joined, container, false);
        return this.rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.destroyed = true;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The hidden flag is inverted here, so the parameter receives true when the fragment is
        // shown.
        this.setPresenterVisible(!hidden);
    }

    /**
     * Writes the flag straight into loader.userVisible. Only when that changes the stored value
     * does it start a load, and only if the loader is attached, marked visible, online and idle,
     * and canLoad agrees. Example: showing the fragment passes true, so a loader that held false
     * flips to true and loads once. Before createPresenter has run, the loader is null and nothing
     * happens.
     */
    public void setPresenterVisible(boolean hidden) {
        JoinedBaLoader loader = this.joinedLoader;
        if (loader != null && loader.userVisible != hidden) {
            loader.userVisible = hidden;
            if (loader.isViewAttached() && loader.visible
                    && AppUtils.isNetworkAvailable(loader.getView().getContext())
                    && !loader.loading && loader.canLoad()) {
                loader.load();
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        this.joinedRecycler = this.rootView.findViewById(R.id.joinedba_rec);
        this.joinedRecycler.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getContext());
        this.joinedRecycler.setLayoutManager(layoutManager);
        // The adapter and header are built once and kept across view recreation. The recycler is
        // new each time, so the adapter is attached again and the footer loader is rebuilt.
        if (this.joinedAdapter == null) {
            this.joinedAdapter = new JoinedBaAdapter(this.getActivity(), this.joinedList);
            this.joinedAdapter.clickListener = this;
        }
        this.joinedRecycler.setAdapter(this.joinedAdapter);
        LoadMoreFooter oldLoader = this.scrollLoader;
        this.scrollLoader = new LoadMoreFooter(this.joinedRecycler, layoutManager);
        this.scrollLoader.preloadCount = 3;
        this.scrollLoader.loadListener = new FragmentRefreshCallback(this);
        // Only a footer that belonged to the old loader is swapped for the new one; a null footer,
        // or the empty view set by refreshViews, stays as it was.
        if (oldLoader != null && this.joinedAdapter.footerView == oldLoader.footerView) {
            this.joinedAdapter.footerView = this.scrollLoader.footerView;
        }
        // The header strip and its horizontal layout manager are also built only once, so
        // slideRecycler and noDataTips stay bound to the same header view after the view is
        // recreated.
        if (this.slideView == null) {
            this.slideView = LayoutInflater.from(this.getContext()).inflate(R.layout.layout_slide_horizontal, null);
            this.slideRecycler = this.slideView.findViewById(R.id.rcv_slide_horizontal);
            this.noDataTips = this.slideView.findViewById(R.id.no_data_tips);
            LinearLayoutManager slideLayoutManager = new LinearLayoutManager(this.getContext());
            slideLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            this.slideRecycler.setLayoutManager(slideLayoutManager);
            this.joinedAdapter.headerView = this.slideView;
        }
        // Unlike the joined adapter, the search adapter is rebuilt on every view creation, always
        // on the same searchedList.
        this.searchedAdapter = new BaListAdapter(this.getActivity(), this.searchedList, -3);
        this.slideRecycler.setAdapter(this.searchedAdapter);
        // super runs last because createContentView returns joinedRecycler, which is null until
        // the assignments above.
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void loadMore() {
        // The joined list is not paged: a request for more only switches the footer to its end
        // state.
        this.scrollLoader.showEnd();
    }

    @NonNull
    @Override
    public View createContentView() {
        return this.joinedRecycler;
    }

    @Override
    public JoinedBaLoader createPresenter() {
        // Kept in joinedLoader so that setPresenterVisible, setHiddenState and getLoader can reach
        // it.
        this.joinedLoader = new JoinedBaLoader();
        this.joinedLoader.setUserVisible(this.hidden);
        return this.joinedLoader;
    }

    public void setHiddenState(boolean visible) {
        // Forwarded at once when a loader exists; otherwise it is only stored for createPresenter.
        this.hidden = visible;
        JoinedBaLoader loader = this.joinedLoader;
        if (loader != null) {
            loader.setUserVisible(visible);
        }
    }

    @Override
    public void resetLoading() {
        this.scrollLoader.refreshTapState();
    }

    @Override
    public void onJoinedBaLoaded(JoinBaWrapper value) {
        JoinBaWrapper wrapper = value;
        // A null array leaves the list empty, which refreshViews turns into the empty-view footer.
        this.joinedList.clear();
        if (wrapper.getList() != null) {
            this.joinedList.addAll(Arrays.asList(wrapper.getList()));
        }
        this.refreshViews();
    }

    @Override
    public void onDataChanged() {
        this.showContent();
        this.refreshViews();
    }

    public final void pinBa(long baId) {
        // The outcome of the pin request goes to a ToTopCallback built around this fragment;
        // unpinBa does the same with CancelTopCallback.
        CommunityApi.pinBa(baId, new ToTopCallback(this));
    }

    public final void unpinBa(long baId) {
        CommunityApi.unpinBa(baId, new CancelTopCallback(this));
    }

    public final void refreshViews() {
        // The header strip is shown only when searchedList has entries; otherwise noDataTips takes
        // its place. The joined footer depends on the size of joinedList.
        if (this.searchedList != null && this.searchedList.size() != 0) {
            this.slideRecycler.setVisibility(View.VISIBLE);
            this.noDataTips.setVisibility(View.GONE);
            this.searchedAdapter.notifyDataSetChanged();
            this.joinedAdapter.notifyDataSetChanged();
        } else {
            this.slideRecycler.setVisibility(View.GONE);
            this.noDataTips.setVisibility(View.VISIBLE);
        }
        if (this.joinedList != null && this.joinedList.size() != 0) {
            // Fewer than 10 entries get no footer: 9 entries show none, while 10 or more show the
            // load-more footer.
            if (this.joinedList.size() < 10) {
                this.joinedAdapter.footerView = null;
            } else {
                this.joinedAdapter.footerView = this.scrollLoader.footerView;
            }
            this.joinedAdapter.notifyDataSetChanged();
        } else {
            // An empty joined list puts a new view from createEmptyView in the footer slot, below
            // the header strip.
            View createdEmptyView = this.createEmptyView();
            this.joinedAdapter.footerView = createdEmptyView;
            this.joinedAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() != R.id.options_img) {
            return;
        }
        // The options icon carries the entry's id as its tag; unboxing fails if the tag is missing
        // or is not a Long.
        long baId = (long) view.getTag();
        // The pin state of the last matching entry wins
        boolean top = false;
        for (JoinBaBean next : this.joinedList) {
            if (next.getBaInfo() != null && next.getBaInfo().getBaId() == baId) {
                top = next.getIsPin() == 1;
            }
        }
        TopBarPopup popup = new TopBarPopup(this.getActivity(), this.rootView, top, new BaTimedCallback(this, baId));
        // A popup without a content view stops here with an exception, before any window setup.
        if (popup.contentView == null) {
            throw new IllegalStateException("\u9700\u8981\u4e3a\u5f39\u7a97\u8bbe\u7f6e\u5e03\u5c40");
        }
        // Setting a background makes getBackground non-null below, so the dimming code takes its
        // with-background branches.
        popup.popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popup.popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popup.popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popup.popupWindow.setTouchable(true);
        popup.popupWindow.setFocusable(true);
        popup.popupWindow.setOutsideTouchable(true);
        popup.popupWindow.setContentView(popup.contentView);
        popup.popupWindow.showAtLocation(popup.anchorView, Gravity.BOTTOM, 0, 0);
        // Dim the window behind the popup
        PopupWindow window = popup.popupWindow;
        View container;
        // Finds the view that was added to the window manager. Starting from the content view, it
        // goes up one level for a background and one more on M and later; with neither, it is the
        // content view itself.
        if (window.getBackground() == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                container = (View) window.getContentView().getParent();
            } else {
                container = window.getContentView();
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            container = (View) window.getContentView().getParent().getParent();
        } else {
            container = (View) window.getContentView().getParent();
        }
        WindowManager windowManager = (WindowManager) window.getContentView().getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        // This must follow showAtLocation, since only then is the container attached with window
        // layout params to update.
        WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) container.getLayoutParams();
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        // Dim amount runs from 0 (no dimming) to 1 (fully black), so 0.3 darkens the screen behind
        // lightly.
        layoutParams.dimAmount = 0.3F;
        windowManager.updateViewLayout(container, layoutParams);
    }

    // Accessors used by the listener and callback classes of this screen.
    public void hideProgress() { dismissVersionDialog(); }
}
