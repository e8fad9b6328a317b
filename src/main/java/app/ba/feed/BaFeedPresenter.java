/*
 * Base for the paged loaders of a BA's feeds. It holds the BA id, the loaded feeds in one wrapper
 * and a visibility flag that decides whether loading is needed. A change of visibility can start a
 * refresh when the view is attached, ready, online, not loading and still without feeds. Single
 * feeds can be merged in or removed by id, and the view is updated when attached. Subclasses
 * supply the page request and can react to visibility through onVisibilityChanged.
 */
package app.ba.feed;

import com.community.app.net.bean.BaPostWrapper;
import com.community.app.net.bean.Feed;
import com.community.app.net.bean.FeedsPost;

import com.annimon.stream.function.Predicate;
import com.annimon.stream.Stream;
import app.bootstrap.AppUtils;
import app.main.PagedListLoader;
import app.mvp.PagedListView;

import java.util.List;

/**
 * 加载具体BA资料
 */
public abstract class BaFeedPresenter extends PagedListLoader<PagedListView<BaPostWrapper>, BaPostWrapper, Feed> {
    public long baId;
    /**
     * Starts hidden, so needsLoad stays false until setVisible(true) is called.
     */
    public boolean visible = false;

    public BaFeedPresenter(long baId) {
        this.baId = baId;
    }


    public void addFeed(Feed feed){
        // The single feed is wrapped so the routine that merges loaded pages can merge it into the
        // held data.
        BaPostWrapper pw = new BaPostWrapper();
        pw.setList(new Feed[]{feed});
        this.data = mergeWrappers(pw, data);

        // The data changes even without a view; it is shown only if a view is attached.
        if (isViewAttached()) {
            this.getView().showData(data);
            this.getView().showContent();
        }
    }


    /**
     * 可见性改变后，满足条件时刷新
     */
    public void setVisible(boolean visible){
        // Repeating the current value does nothing, so the hook and any refresh follow only real
        // changes.
        if (this.visible != visible) {
            this.visible = visible;
            onVisibilityChanged(visible);

            // All five conditions must hold, and needsLoad requires visible, so a change to hidden
            // never refreshes; a change to visible refreshes only while no feeds are held.
            if (isViewAttached() && this.ready && AppUtils.isNetworkAvailable(getView().getContext()) &&
                    !loading && this.needsLoad()) {
                refresh();
            }
        }
    }

    /** whether no feed is held */
    public boolean isEmptyFeeds() {
        return isEmptyWrapper(data);
    }

    /** told each real change of visibility, before a refresh it may start */
    public void onVisibilityChanged(boolean visible) {
    }

    /**
     * 数据为空且可见时需要加载
     */
    @Override
    public boolean needsLoad() {
        return isEmptyWrapper(this.data) && this.visible;
    }

    public void removeFeedById(long feedId ){
        // Nothing can be removed from a missing or empty list.
        if (data == null || data.getList() == null || data.getList().length == 0){
            return;
        }

        List<Feed> feedList = Stream.of(data.getList())
                .filter((Predicate<Feed>) r -> {
                    // Posts are matched by post id and other feeds by feed id; every match is
                    // dropped, so several entries with the same id all go.
                    if (r instanceof FeedsPost){
                        return ((FeedsPost)r).getPostId() != feedId;
                    }

                    return r.getFeedId() != feedId;
                })
                .toList();


        // An unchanged size means nothing matched, so the data and view are left alone.
        if (feedList.size() == data.getList().length){
            return;
        }

        data.setList(feedList.toArray(new Feed[0]));

        if (isViewAttached()) {
            this.getView().showData(data);

            // Removing the last feed also switches the view to its empty state.
            if (isEmptyWrapper(this.data)) {
                this.getView().showEmpty();
            }
        }
    }

    /**
     * Removes in the same way as removeFeedById but does not push the shorter list to the view;
     * the view changes only when the last feed is gone and it shows the empty state.
     */
    public void removeFeedByIdIfVisible(long feedId ){
        if (data == null || data.getList() == null || data.getList().length == 0){
            return;
        }

        List<Feed> feedList = Stream.of(data.getList())
                .filter((Predicate<Feed>) r -> {
                    if (r instanceof FeedsPost){
                        return ((FeedsPost)r).getPostId() != feedId;
                    }

                    return r.getFeedId() != feedId;
                })
                .toList();


        if (feedList.size() == data.getList().length){
            return;
        }

        data.setList(feedList.toArray(new Feed[0]));

        if (isViewAttached()) {

            if (isEmptyWrapper(this.data)) {
                this.getView().showEmpty();
            }
        }
    }
}
