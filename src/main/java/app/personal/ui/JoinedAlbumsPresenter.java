/*
 * Loads a jacket's joined albums page by page through CommunityApi and keeps them in step with
 * removals announced on the EventBus. Loading is allowed only while visibleToUser is set, and a
 * change of that flag can start a refresh. While resumed, the presenter is registered for IdEvent.
 * Each event removes the matching album from the loaded data and redraws the view, which shows the
 * empty state once no albums are left.
 */
package app.personal.ui;

import com.community.app.net.bean.Album;
import com.community.app.net.bean.AlbumListWrapper;
import com.community.app.net.bean.IListWrapper;

import app.community.util.CommunityApi;
import app.event.IdEvent;
import app.bootstrap.AppUtils;
import app.main.PagedListLoader;
import app.mvp.PagedListView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Arrays;

public class JoinedAlbumsPresenter extends PagedListLoader<PagedListView<AlbumListWrapper>, AlbumListWrapper, Album> {
    public long jacketId;
    public boolean visibleToUser = false;

    public JoinedAlbumsPresenter(long jacketId) {
        this.jacketId = jacketId;
    }

    @Override
    public void requestPage(int page) {
        // The presenter itself is the request callback.
        CommunityApi.getAlbumList(0, this.jacketId, page, 0, this);
    }

    public void setVisibleToUser(boolean visibleToUser) {
        if (this.visibleToUser != visibleToUser) {
            this.visibleToUser = visibleToUser;
            // Refreshes only when turning visible with an attached, resumed, online and idle view;
            // turning invisible makes isLoadable false.
            if (isViewAttached() && this.resumed && AppUtils.isNetworkAvailable(getView().getContext()) && !this.loading && isLoadable()) {
                refresh();
            }
        }
    }

    @Override
    public boolean isLoadable() {
        return super.isLoadable() && this.visibleToUser;
    }

    @Override
    public void onPause() {
        // A sticky IdEvent posted while paused is delivered when onResume registers again.
        this.resumed = false;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(priority = 100, sticky = true, threadMode = ThreadMode.MAIN)
    public void handleEvent(IdEvent event) {
        // Removing the sticky event stops it from being delivered again at the next registration.
        EventBus.getDefault().removeStickyEvent(event);
        removeAlbum(event.id);
    }

    public void removeAlbum(long albumId) {
        if (this.data != null && ((AlbumListWrapper) this.data).getList() != null && ((AlbumListWrapper) this.data).getList().length != 0) {
            // Linear search. Only the first album with this id is removed, and an unknown id
            // changes nothing.
            int index = -1;
            for (int i = 0; i < ((AlbumListWrapper) this.data).getList().length; i++) {
                if (((AlbumListWrapper) this.data).getList()[i].getAlbumId() == albumId) {
                    index = i;
                    break;
                }
            }
            // Example: removing B from [A, B, C] gives index 1. The shift gives [A, C, C], and the
            // copy of length 2 gives [A, C].
            if (index >= 0) {
                // Shift the following albums left, then drop the last slot
                for (int j = index; j < ((AlbumListWrapper) this.data).getList().length - 1; j++) {
                    ((AlbumListWrapper) this.data).getList()[j] = ((AlbumListWrapper) this.data).getList()[j + 1];
                }
                ((AlbumListWrapper) this.data).setList((Album[]) Arrays.copyOf(((AlbumListWrapper) this.data).getList(), ((AlbumListWrapper) this.data).getList().length - 1));
                // The view's list is refilled from the shortened data; if that leaves it empty,
                // showEmpty then replaces the trailing row.
                if (isViewAttached()) {
                    ((PagedListView) getView()).showData(this.data);
                    if (isEmptyWrapper((AlbumListWrapper) this.data)) {
                        ((PagedListView) getView()).showEmpty();
                    }
                }
            }
        }
    }
}
