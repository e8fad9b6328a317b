/*
 * Fetches an album's level titles by posting a JSON body that carries the album id as ba_id. The
 * response's "level_titles" field is parsed into a BaLevel array and delivered through
 * ListPresenter, which treats a null or empty array as an empty result.
 */
package app.ba.feed;

import app.mvp.ListCallback;
import app.mvp.ListPresenter;

import app.net.http.CommonParams;
import app.net.http.JsonResponseParser;
import app.util2.AppUtils;

import com.community.app.net.bean.BaLevel;

public class BaLevelLoader extends ListPresenter<ListCallback<BaLevel[]>, BaLevel[]> {
    public long albumId;

    public BaLevelLoader(long albumId) {
        this.albumId = albumId;
    }

    @Override
    public boolean isEmptyResult(BaLevel[] result) {
        return result == null || result.length == 0;
    }

    @Override
    public void loadData() {
        CommonParams params = new CommonParams("https://api.example/api/ba/get_level_titles");
        params.bodyParams.put("ba_id", albumId);
        AppUtils.postRequest(params.path, params.toJson().toString(), new JsonResponseParser(BaLevel[].class, "level_titles"), this);
    }
}
