/*
 * Loads, for one post in a ba, the ba's tag tree together with the ids of the tags the post
 * already carries. loadData builds two requests that run on the io scheduler and zips their
 * results into a pair. On the main thread it stores the post's tag ids in tagIds before it passes
 * the tree to onDataLoaded. The zipped subscription is kept so that cancel can dispose it after
 * the base cancel has run.
 */
package app.ba.manage.callbacks;

import android.util.Pair;

import com.annimon.stream.Stream;
import com.community.app.net.bean.Tag;
import com.community.app.net.bean.TagTree;
import com.xb.topnews.net.core.ObservableAdapter;

import app.mvp.ListCallback;
import app.mvp.ListPresenter;
import app.net.http.CommonParams;
import app.net.http.JsonResponseParser;
import app.net.http.RequestSubscriber;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class PostTagsLoader extends ListPresenter<ListCallback<TagTree[]>, TagTree[]> {
    /**
     * Handle to the zipped request pair; it stays null until loadData first starts a load, hence
     * the null check in cancel.
     */
    public Disposable subscription;
    public long baId;
    public long postId;
    /**
     * Starts as an empty list and is replaced by the ids of the post's current tags each time a
     * load succeeds.
     */
    public List<Integer> tagIds;

    public PostTagsLoader(long baId, long postId) {
        this.baId = baId;
        this.postId = postId;
        this.tagIds = new ArrayList<>();
    }

    @Override
    public void cancel(boolean interrupt) {
        super.cancel(interrupt);
        if (this.subscription != null) {
            this.subscription.dispose();
        }
    }

    @Override
    public boolean isPageEmpty(TagTree[] tree) {
        // A null tree and a zero-length tree both count as an empty page.
        return tree == null || tree.length == 0;
    }

    @Override
    public void loadData() {
        // Does nothing without an attached view or while a load is flagged as running, so repeated
        // calls don't start overlapping request pairs.
        if (isViewAttached() && !loading) {
            loading = true;
            getView().showLoading();

            // the tag tree of the ba and the tags already set on the post are loaded together
            CommonParams treeParams = new CommonParams("https://api.forum.example/api/ba/tags/get_tag_tree");
            treeParams.params.put("ba_id", this.baId);
            Observable<TagTree[]> tagTree = Observable.create(new RequestSubscriber(treeParams.url,
                    treeParams.toJson().toString(), new JsonResponseParser<>(TagTree[].class, "data")))
                    .subscribeOn(Schedulers.io());
            CommonParams postTagsParams = new CommonParams("https://api.forum.example/api/manage/ba/get_post_tags");
            postTagsParams.params.put("post_id", this.postId);
            Observable<Tag[]> currentTagIds = Observable.create(new RequestSubscriber(postTagsParams.url,
                    postTagsParams.toJson().toString(), new JsonResponseParser<>(Tag[].class, "data")))
                    .subscribeOn(Schedulers.io());
            // zip emits once both responses have arrived; if either request fails, only the error
            // branch runs and the other result is dropped.
            this.subscription = Observable.zip(tagTree, currentTagIds, Pair::create)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                        tagIds = Stream.of(result.second).map(Tag::getTagId).toList();
                        onDataLoaded(result.first);
                    }, e -> {
                        // A RequestException carries a status code, which is passed on with its
                        // message; any other failure goes to onLoadFailed without a code.
                        if (e instanceof ObservableAdapter.RequestException) {
                            onError(((ObservableAdapter.RequestException) e).code, e.getMessage());
                        } else {
                            onLoadFailed();
                        }
                    });
        }
    }
}
