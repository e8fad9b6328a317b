/*
 * Loads an album's tag tree through CommunityApi into a ListPresenter and drops tags of one type
 * before the result reaches the base class. The pending request is kept so that detaching the view
 * cancels it.
 */
package app.album.edit;

import app.community.util.CommunityApi;

import app.mvp.ListCallback;
import app.mvp.ListPresenter;

import com.community.app.net.bean.TagTree;

import com.annimon.stream.function.Predicate;
import com.annimon.stream.Stream;
import com.zhy.http.okhttp.request.RequestCall;

public class TagTreeLoader extends ListPresenter<ListCallback<TagTree[]>, TagTree[]> {
    public long albumId;
    public RequestCall tagsRequest;

    public TagTreeLoader(long albumId) {
        this.albumId = albumId;
    }

    @Override
    public void onSuccess(TagTree[] result) {
        TagTree[] tagTrees = result;
        // A null result is passed on unchanged. If every tag has type 1, the filtered array is
        // empty. isEmptyResult treats both cases as empty.
        if (tagTrees != null) {
            // tags of type 1 are left out
            tagTrees = Stream.of(tagTrees)
                    .filter((Predicate<TagTree>) tagTree -> tagTree.getTagType() != 1)
                    .toList()
                    .toArray(new TagTree[0]);
        }
        super.onSuccess(tagTrees);
    }

    @Override
    public boolean isEmptyResult(TagTree[] result) {
        return result == null || result.length == 0;
    }

    @Override
    public void loadData() {
        // No request starts without an attached view or while another is in flight. The loading
        // flag is set here, and the request handle is stored so that detach can cancel it.
        if (isViewAttached() && !loading) {
            loading = true;
            getView().showLoading();
            tagsRequest = CommunityApi.getBaTagTree(albumId, this);
        }
    }

    @Override
    public void detach(boolean reload) {
        super.detach(reload);
        if (tagsRequest != null) {
            tagsRequest.cancel();
        }
    }
}
