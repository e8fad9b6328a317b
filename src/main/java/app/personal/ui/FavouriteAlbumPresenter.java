/*
 * Pages the favourite album list and loads only while favouritesOnly is true, which its fragment
 * sets when its pager page is selected. While resumed it listens on EventBus for IdStatusEvent,
 * drops the matching album from the loaded data, and pushes the shorter list to the view.
 */
package app.personal.ui;

import com.community.app.net.bean.Album;
import com.community.app.net.bean.AlbumListWrapper;
import com.community.app.net.bean.IListWrapper;

import app.util2.AppUtils;
import app.event.IdStatusEvent;
import app.main.PagedListLoader;
import app.mvp.PagedListView;
import app.net.http.CommonParams;
import app.util.Logger;

import com.annimon.stream.function.Predicate;
import com.annimon.stream.Stream;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public class FavouriteAlbumPresenter extends PagedListLoader<PagedListView<AlbumListWrapper>, AlbumListWrapper, Album> {
  public boolean favouritesOnly = false;

  @Override
  public boolean canLoad() {
    // Adds the page-selected flag to the base rule, so a load is refused while the page is not
    // selected.
    return super.canLoad() && this.favouritesOnly;
  }

  @Override
  public void requestPage(int page) {
    CommonParams params = new CommonParams("https://app.example/api/album/fav_album_list");
    // The page number is sent as a long.
    params.params.put("page", (long) page);
    Logger.post(AlbumListWrapper.class, params.path, params.toJson().toString(), this);
  }

  public void removeAlbum(final long id) {
    if (this.data != null && ((AlbumListWrapper) this.data).getList() != null && ((AlbumListWrapper) this.data).getList().length != 0) {
      // Example: ids 5, 7 and 9 with id 7 leave 5 and 9; the length drops from 3 to 2, so the data
      // is replaced and the view updated. An id not in the list keeps the length equal and nothing
      // changes.
      Album[] items = (Album[]) Stream.of(((AlbumListWrapper) this.data).getList()).filter((Predicate<Album>) album -> album.getAlbumId() != id).toList().toArray(new Album[0]);
      if (items.length != ((AlbumListWrapper) this.data).getList().length) {
        ((AlbumListWrapper) this.data).setList(items);
        if (isViewAttached()) {
          ((PagedListView) getView()).onSuccess(this.data);
          // If the removal took the last album, the view switches to its empty state.
          if (isEmptyWrapper((AlbumListWrapper) this.data)) {
            getView().showEmpty();
          }
        }
      }
    }
  }

  public void setFavouritesOnly(boolean favouritesOnly) {
    // Only a change of value acts: becoming true refreshes when the view is attached and resumed,
    // the network is up and no load is running, while becoming false only blocks later loads.
    if (this.favouritesOnly != favouritesOnly) {
      this.favouritesOnly = favouritesOnly;
      if (isViewAttached() && this.resumed && AppUtils.isNetworkAvailable(((PagedListView) getView()).getContext()) && !this.loading && canLoad()) {
        refresh();
      }
    }
  }

  @Override
  public void onPause() {
    // Stops listening while paused; sticky events posted meanwhile are delivered when onResume
    // registers again.
    this.resumed = false;
    if (EventBus.getDefault().isRegistered((Object) this)) {
      EventBus.getDefault().unregister(this);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    if (!EventBus.getDefault().isRegistered((Object) this)) {
      EventBus.getDefault().register(this);
    }
  }

  @Subscribe(priority = 100, sticky = true, threadMode = ThreadMode.MAIN)
  public void handleEvent(IdStatusEvent event) {
    // Removing the sticky event means each one is handled once and not replayed on the next
    // registration; only status 0 removes an album.
    EventBus.getDefault().removeStickyEvent(event);
    if (event.status == 0) {
      removeAlbum(event.id);
    }
  }
}
