/*
 * Handles share, close and join buttons on PlazaFragment feed items. It tells them apart by view
 * id and reads the item from the view's tag. Share creates a LinkShareProvider on first use and
 * shares the post. Close removes a module from both the fragment and the presenter's cached list,
 * then shows a toast by module type. Join loads Ba details for the post and records a click event.
 */
package app.discover.ba;

import android.view.View;
import android.widget.Toast;

import com.community.app.net.bean.Feed;
import com.community.app.net.bean.FeedsModule;
import com.community.app.net.bean.FeedsModuleHashtag;
import com.community.app.net.bean.FeedsModulePost;
import com.community.app.net.bean.FeedsModuleTag;
import com.community.app.net.bean.FeedsPost;
import com.community.app.statsevent.ClickEvent;
import com.xb.community.R;

import app.share.LinkShareProvider;
import app.ui.common.ToastHelper;
import app.util2.AppUtils;
import app.stats.Stats;
import app.stats.StatsEvent;
import com.annimon.stream.Stream;

class PlazaActionClickListener implements View.OnClickListener {

    private final PlazaFragment owner;

    PlazaActionClickListener(PlazaFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.share) {
            Object tag = v.getTag();
            if (tag instanceof FeedsPost) {
                // The provider is created on the first share and stored on the fragment, so later
                // shares reuse the same instance.
                if (PlazaFragment.getResultHandler(owner) == null) {
                    PlazaFragment.setResultHandlerFor(owner, new LinkShareProvider());
                }
                AppUtils.shareFromFragment(owner, PlazaFragment.getResultHandler(owner),
                        (FeedsPost) tag, null);
            }
        } else if (v.getId() == R.id.close) {
            Object tag = v.getTag();
            if (tag instanceof FeedsModule) {
                FeedsModule feedsModule = (FeedsModule) tag;
                // The module is removed from the fragment's feeds first; the presenter's cached
                // list is then filtered separately with keepFeed on the same feed id.
                PlazaFragment.removeFeedById(owner, feedsModule.getFeedId());
                final BaFeedPresenter presenter =
                        PlazaFragment.getPresenter(owner);
                final long feedsId = feedsModule.getFeedId();
                // The cached list is filtered only when it holds feeds. The view refreshes only if
                // filtering dropped something and data remain while the presenter is attached.
                // E.g. 5 feeds becoming 4 refresh the view; 5 staying 5 leave it untouched.
                if (presenter.listWrapper != null && presenter.listWrapper.getList() != null
                        && presenter.listWrapper.getList().length != 0) {
                    Feed[] feedsData = Stream.of(presenter.listWrapper.getList())
                            .filter(feed -> BaFeedPresenter.keepFeed(feedsId, feed)).toList()
                            .toArray(new Feed[0]);
                    if (feedsData.length != presenter.listWrapper.getList().length) {
                        presenter.listWrapper.setList(feedsData);
                        if (presenter.isAttached() && presenter.hasData(presenter.listWrapper)) {
                            presenter.getView().refresh();
                        }
                    }
                }
                // Tag and post modules each get their own toast; hashtag modules and any other
                // type show none.
                if (feedsModule instanceof FeedsModuleTag) {
                    ToastHelper.showDefaultToast(v.getContext(), R.string.close_module_tag_toast, Toast.LENGTH_SHORT);
                } else if (feedsModule instanceof FeedsModulePost) {
                    ToastHelper.showDefaultToast(v.getContext(), R.string.close_module_post_toast, Toast.LENGTH_SHORT);
                } else if (feedsModule instanceof FeedsModuleHashtag) {
                }
            }
        } else if (v.getId() == R.id.joinba) {
            Object tag = v.getTag();
            if (tag instanceof FeedsPost) {
                FeedsPost post = (FeedsPost) tag;
                PlazaFragment.loadBaDetailFor(owner, post);

                // The event uses the adapter's read source both as its source and as the read_src
                // parameter value, and adds the post's Ba id.
                Stats.saveEvents(new StatsEvent[]{new ClickEvent("join_ba_btn",
                        PlazaFragment.getAdapter(owner).readSource, new Object[]{"read_src",
                        PlazaFragment.getAdapter(owner) != null ? PlazaFragment.getAdapter(owner).readSource.paramValue : 0,
                        "ba_id", post.getBa().getBaId()})});
            }
        }
    }
}
