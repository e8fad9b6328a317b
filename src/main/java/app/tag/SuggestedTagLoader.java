package app.tag;

import com.community.app.net.bean.Tag;

import app.common.util.CommonUtils;
import app.mvp.ListCallback;
import app.mvp.ListPresenter;
import app.net.http.CommonParams;
import app.net.http.JsonResponseParser;

/**
 * Loads the suggested tags for one ba as a single page of up to 50 tags.
 */
public class SuggestedTagLoader extends ListPresenter<ListCallback<Tag[]>, Tag[]> {
    public long baId;

    public SuggestedTagLoader(long baId) {
        this.baId = baId;
    }

    @Override
    public boolean isDataEmpty(Tag[] metadata) {
        // Both null and zero-length arrays count as empty.
        return metadata == null || metadata.length == 0;
    }

    @Override
    public void load() {
        // Ignores calls while detached or already loading, so overlapping calls never send a
        // second request.
        if (this.isViewAttached() && !this.loading) {
            this.loading = true;
            this.getView().showLoading();
            CommonParams params = new CommonParams("https://forum.example/api/ba/tags/suggestion");
            params.values.put("ba_id", baId);
            params.values.put("page", 1);
            params.values.put("size", 50);
            // The response's "data" field is parsed as a Tag array, and this presenter receives
            // the result.
            CommonUtils.postRequest(params.url, params.toJson().toString(), new JsonResponseParser(
                    Tag[].class, "data"), this);
        }
    }

    // Accessors used by the listener and callback classes of this screen.
    /** The suggested tags shown, without the ones already selected; the select screen keeps it up to date. */
    public Tag[] metadata;
}
