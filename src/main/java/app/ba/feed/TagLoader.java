/*
 * Loads an album's tag tree for a list view, and loads on its own only while it is marked visible
 * and still holds no data.
 */
package app.ba.feed;

import app.community.util.CommunityApi;

import app.bootstrap.AppUtils;
import app.mvp.ListCallback;
import app.mvp.ListPresenter;

import com.community.app.net.bean.TagTree;

public class TagLoader extends ListPresenter<ListCallback<TagTree[]>, TagTree[]> {

    public long albumId;
    public boolean visible = false;

    public TagLoader(long albumId) {
        this.albumId = albumId;
    }

    public boolean isEmpty(TagTree[] tagTrees) {
        return tagTrees == null || tagTrees.length == 0;
    }

    @Override
    public boolean isEmptyResult(TagTree[] result) {
        return result == null || result.length == 0;
    }

    @Override
    public boolean needsLoad() {
        // For example, no data while visible gives true. Once data has arrived, or while hidden,
        // no automatic load happens.
        return isEmpty(data) && visible;
    }

    @Override
    public void loadData() {
        if (isViewAttached() && !loading) {
            loading = true;
            getView().showLoading();
            CommunityApi.getBaTagTree(albumId, this);
        }
    }

    public void setVisible(boolean visible) {
        // Only a real change does anything. Becoming visible triggers loadData when the view is
        // attached, ready is set, a network is available and nothing is loading. Becoming hidden
        // never loads, because needsLoad is then false.
        if (this.visible != visible) {
            this.visible = visible;
            if (isViewAttached() && ready) {
                boolean autoLoad = AppUtils.isNetworkAvailable(getView().getContext()) && !loading
                        && needsLoad();
                if (autoLoad)
                    loadData();
            }
        }
    }
}
