/*
 * Publishes a post with rich content. Each content item of a task is uploaded in order, and local
 * images may be shrunk first; the collected contents then go to an update or a create request, and
 * progress, success or failure reach an emitter as PublishProgress values. A process-wide
 * singleton keeps three maps keyed by the same task index: observables, tasks and outcome codes.
 * onPublishProgress records outcomes, and removeConnect or clearDoneConnects drop the entries and
 * then either save the task as a draft or delete its draft. Draft rows get status 1 while
 * publishing and 2 on failure, and are deleted after success; each of these database writes runs
 * on the io scheduler and nothing waits for it.
 */
package app.postcreate;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.community.app.XApplication;
import com.community.app.net.bean.FeedsPost;
import com.community.app.net.bean.Hashtag;
import com.community.app.net.bean.RichGif;
import com.community.app.net.bean.RichImage;
import com.community.app.net.bean.RichVideo;
import com.community.app.net.bean.Tag;
import com.community.app.net.bean.rich.RichContent;
import com.community.app.net.bean.rich.RichGifContent;
import com.community.app.net.bean.rich.RichImageContent;
import com.community.app.net.bean.rich.RichVideoContent;
import com.community.app.views.postcreate.CreateUploadPicsLayout;
import com.community.app.views.postcreate.PublishTaskBean;
import com.community.app.views.postreply.ReplyUploadPicsLayout;
import com.google.gson.JsonElement;

import app.common.util.CommonUtils;
import draft.DraftDbHelper;
import draft.DraftStore;
import app.event.IdCodeEvent;
import app.net.http.CommonParams;
import app.net.http.JsonResponseParser;
import app.net.http.RequestSubscriber;

import com.annimon.stream.function.Function;
import com.annimon.stream.Stream;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import io.reactivex.android.schedulers.AndroidSchedulers;
import org.greenrobot.eventbus.EventBus;

public class PublishObservable {

    public static final String TAG = "zb";

    /**
     * One snapshot per publish event. progress is a fraction from 0 to 1, set by PublishWorker as
     * uploaded items over total items, and forced to 1.0 on the final success or error value; post
     * is set only on success.
     */
    public static class PublishProgress {
        public PublishTaskBean publishTaskBean;
        public float progress;
        public boolean success;
        public boolean error;
        public String errorMsg;
        public FeedsPost post;

        public PublishProgress(PublishTaskBean task) {
            publishTaskBean = task;
        }

        @Override
        public String toString() {
            return "PublishObservable.PublishProgress(publishTaskBean=" + this.publishTaskBean + ", progress=" + this.progress + ", success=" + this.success + ", error=" + this.error + ", errorMsg=" + this.errorMsg + ", post=" + this.post + ")";
        }
    }

    public static PublishObservable instance;

    /**
     * The null check and the creation both run while holding the class lock, so two first calls at
     * the same moment build one instance; the constructor's cache cleanup therefore starts on the
     * first call only.
     */
    public static PublishObservable getInstance() {
        synchronized (PublishObservable.class) {
            if (instance == null) {
                instance = new PublishObservable();
            }
        }
        return instance;
    }

    public int nextTaskId = 0;
    /**
     * connects and tasks share keys, so an index found in connects also locates its task.
     */
    public Map<Integer, Observable<PublishProgress>> connects = new HashMap<>();
    public Map<Integer, PublishTaskBean> tasks = new HashMap<>();
    /**
     * Holds 1 for a task that succeeded and -1 for one that failed, written by onPublishProgress;
     * an index with no entry has not finished yet.
     */
    public Map<Integer, Integer> results = new HashMap<>();

    public PublishObservable() {
        // The upload cache is cleared on a new thread, so creating the singleton does not block
        // the caller on file work.
        new Thread(() -> ReplyUploadPicsLayout.clearUploadCache(XApplication.instance)).start();
    }

    /**
     * The connect is found by reference. Its task is saved as a draft unless it already succeeded,
     * so unfinished work is kept.
     * Any entry in results stays until clearDoneConnects runs. Returns false when the connect is
     * not registered.
     */
    public boolean removeConnect(Observable<PublishProgress> connect) {
        Integer index = indexOfConnect(connect);
        if (index != null) {
            connects.remove(index);
            PublishTaskBean bean = tasks.remove(index);
            String msg = "removePublishObservable: " + index + ", connects: " + connects.size();
            Integer result = results.get(index);
            // Both a missing result and -1 lead to a save; only an exact 1 skips it. The null
            // check comes first because comparing a null Integer with 1 would throw on unboxing.
            if (bean != null && (result == null || result != 1)) {
                saveToDraft(XApplication.instance, bean);
            }
            return true;
        }
        return false;
    }

    /**
     * Ties one task to one emitter. uploadedCount grows as contents pass through the pipeline in
     * publish, and the two final callbacks turn the outcome into a last PublishProgress plus a
     * draft update.
     */
    public static class PublishWorker {

        public PublishTaskBean task;
        public int uploadedCount = 0;
        public ObservableEmitter<PublishProgress> emitter;

        public PublishWorker(PublishTaskBean task, ObservableEmitter<PublishProgress> emitter) {
            this.task = task;
            this.emitter = emitter;
        }

        /**
         * file and content URLs first get a size check and then fall back to decode, scale and
         * cache; any other URL, such as a network one, is returned unchanged. The result is empty
         * when the file is too large and saving the scaled copy fails.
         */
        public static Observable<String> resizeImage(Context context, String url) {
            Uri uri = Uri.parse(url);
            if (URLUtil.isFileUrl(url)) {
                final String path = uri.getPath();
                // The decode runs on the computation scheduler because that subscribeOn sits
                // closest to the source; the cache save in flatMap then runs on whichever thread
                // emitted the bitmap.
                Observable<String> byRatio = Observable.create((ObservableOnSubscribe<Bitmap>) emitter -> {
                    Bitmap bitmap = CreateUploadPicsLayout.decodeScaledBitmap(path);
                    emitter.onNext(bitmap);
                    emitter.onComplete();
                }).subscribeOn(Schedulers.computation())
                        .flatMap((io.reactivex.functions.Function) (io.reactivex.functions.Function<Bitmap, ObservableSource>) bitmap -> {
                            String filePath = CreateUploadPicsLayout.saveBitmapToCache(XApplication.instance, org.apache.commons.io.FilenameUtils.getName(path), bitmap);
                            if (filePath != null) {
                                return Observable.just(filePath);
                            }
                            return Observable.empty();
                        })
                        .subscribeOn(Schedulers.io());

                // files below 1 MB are uploaded without resizing
                Observable<String> by500KB = Observable.create((ObservableOnSubscribe<String>) emitter -> {
                    File file = new File(path);
                    // The limit is 1024 * 1024 = 1,048,576 bytes. A larger file makes this source
                    // complete without a value, which hands control to the resizing branch.
                    if (file.length() < 1024 * 1024) {
                        String msg = "resizeImage skip resize: " + path + ", size: " + file.length();
                        emitter.onNext(path);
                    }
                    emitter.onComplete();
                }).subscribeOn(Schedulers.io());

                // concat subscribes to byRatio only after by500KB completes, so a 600 KB file is
                // never decoded, while a 3 MB file completes the first source empty and is decoded
                // and scaled. Both branches yield a bare path, so the scheme is added here.
                return Observable.concat(by500KB, byRatio).firstElement().toObservable().map(s -> "file://" + s);
            }

            if (URLUtil.isContentUrl(url)) {
                final Uri _uri = Uri.parse(url);

                Observable<String> byRatio = Observable.create((ObservableOnSubscribe<Bitmap>) emitter -> {
                    Bitmap bitmap = CreateUploadPicsLayout.decodeUriBitmap(XApplication.instance, _uri);
                    emitter.onNext(bitmap);
                    emitter.onComplete();
                }).subscribeOn(Schedulers.computation())
                        .flatMap((io.reactivex.functions.Function) (io.reactivex.functions.Function<Bitmap, ObservableSource>) bitmap -> {
                            // The cache name is the last URL segment plus the MIME subtype when
                            // one resolves; for example, segment 42 with subtype png gives 42.png.
                            String name = org.apache.commons.io.FilenameUtils.getName(url);

                            String mimeType = CommonUtils.getMimeTypeOf(context, url);
                            if (mimeType != null) {
                                String ext = CommonUtils.getMimeSubtype(mimeType);
                                if (ext != null) {
                                    name = name + "." + ext;
                                }
                            }

                            String filePath = CreateUploadPicsLayout.saveBitmapToCache(XApplication.instance, name, bitmap);
                            if (filePath != null) {
                                // Unlike the file branch, the scheme is added inside this branch,
                                // because the small-content path below passes the original content
                                // URL through unchanged.
                                return Observable.just("file://" + filePath);
                            }
                            return Observable.empty();
                        })
                        .subscribeOn(Schedulers.io());

                // content below 1 MB is uploaded without resizing
                Observable<String> by500KB = Observable.create((ObservableOnSubscribe<String>) emitter -> {
                    // A descriptor that cannot be opened stays null, so nothing is emitted and the
                    // resize branch handles the URI.
                    ParcelFileDescriptor fd = null;
                    try {
                        ContentResolver cr = XApplication.instance.getContentResolver();
                        try {
                            fd = cr.openFileDescriptor(_uri, "r");
                        } catch (FileNotFoundException ignored) {
                        }

                        if (fd != null && fd.getStatSize() < 1024 * 1024) {
                            String msg = "resizeImage skip resize: " + url + ", size: " + fd.getStatSize();
                            emitter.onNext(url);
                        }
                    } finally {
                        // Closing in finally releases the descriptor even if emitting the URL
                        // throws.
                        if (fd != null) {
                            fd.close();
                        }
                    }
                    emitter.onComplete();
                }).subscribeOn(Schedulers.io());

                return Observable.concat(by500KB, byRatio).firstElement().toObservable();
            }

            return Observable.just(url);
        }

        /**
         * Images, GIFs and videos whose resolved URL is not a network URL are uploaded, and only
         * images go through resizeImage first. The server's data is copied back into the original
         * content object when the result has the same type. The value passed downstream is the
         * upload result itself. Other types, missing data or network URLs emit the content
         * unchanged.
         */
        public static ObservableSource uploadContent(Context context, RichContent content) throws Exception {
            // 图片
            if (content instanceof RichImageContent) {
                RichImageContent c = (RichImageContent) content;
                RichImage value = c.getData();
                if (value != null && value.getOrigin() != null) {
                    final String _url = CommonUtils.resolveLocalUrl(value.getOrigin().getUrl());
                    if (!URLUtil.isNetworkUrl(_url)) {
                        // If resizeImage yields nothing, this item emits nothing, so it is left
                        // out of the submitted list and is not counted as uploaded.
                        return resizeImage(context, _url).flatMap((io.reactivex.functions.Function) (io.reactivex.functions.Function<String, Observable>) filePath -> CommonUtils.uploadMediaContent(context, filePath))
                                .doOnNext((Consumer<RichContent>) result -> {
                                    if (result instanceof RichImageContent) {
                                        c.setData(((RichImageContent) result).getData());
                                    }
                                });
                    }
                }
            } else if (content instanceof RichGifContent) {
                RichGifContent cc = (RichGifContent) content;
                RichGif rg = cc.getData();
                if (rg != null) {
                    final String _url = CommonUtils.resolveLocalUrl(rg.getUrl());
                    if (!URLUtil.isNetworkUrl(_url)) {
                        return CommonUtils.uploadMediaContent(context, _url)
                                .doOnNext((Consumer<RichContent>) result -> {
                                    if (result instanceof RichGifContent) {
                                        cc.setData(((RichGifContent) result).getData());
                                    }
                                });
                    }
                }
            } else if (content instanceof RichVideoContent) {
                RichVideoContent cc = (RichVideoContent) content;
                RichVideo rg = cc.getData();
                if (rg != null) {
                    final String _url = CommonUtils.resolveLocalUrl(rg.getUrl());
                    if (!URLUtil.isNetworkUrl(_url)) {
                        return CommonUtils.uploadMediaContent(context, _url)
                                .doOnNext((Consumer<RichContent>) result -> {
                                    if (result instanceof RichVideoContent) {
                                        cc.setData(((RichVideoContent) result).getData());
                                    }
                                });
                    }
                }
            }

            return Observable.just(content);
        }

        @SuppressWarnings("unchecked")
        public static ObservableSource toObservable(List list) throws Exception {
            return Observable.create((ObservableOnSubscribe<Object>) emitter -> {
                emitter.onNext(list);
                emitter.onComplete();
            });
        }

        @SuppressWarnings("unchecked")
        public ObservableSource submitPost(List list) throws Exception {
            if (task.getPostId() > 0) {
                // 修改帖子
                final Tag[] _tags = task.getTags();
                int[] tagIDArr = null;
                if (_tags != null) {
                    tagIDArr = new int[_tags.length];
                    for (int i = 0; i < _tags.length; i++) {
                        tagIDArr[i] = _tags[i].getTagId();
                    }
                } else if (task.getPostType() == 6) {
                    tagIDArr = new int[]{641};
                }

                final long _jacketId = task.getJacketId();
                final long _postId = task.getPostId();
                final int _isAnonymous = task.isAnonymous() ? 1 : 0;
                final String _title = task.getTitle();
                // toArray into a RichContent array requires every element to be a RichContent; the
                // elements are whatever uploadContent emitted.
                final RichContent[] _contents = (RichContent[]) list.toArray(new RichContent[]{});
                final Hashtag[] _hashtags = task.getHashtags();
                final long _matchVoteId = task.getMatchVoteId();
                final int _matchVoteOptionId = task.getMatchVoteOptionId();

                CommonParams commonParams = new CommonParams("https://app.example/api/aggr/update_post");
                commonParams.params.put("jacket_id", _jacketId);
                commonParams.params.put("post_id", _postId);
                commonParams.params.put("is_anonymous", _isAnonymous);
                commonParams.params.put("cfmt_version", "1.0");

                if (!TextUtils.isEmpty(_title)) {
                    commonParams.params.put("title", _title);
                }

                if (_contents != null) {
                    // Gson turns the contents into a JSON tree, so they are sent as nested JSON
                    // and not as a quoted string.
                    JsonElement jsonElement = JsonResponseParser.gson.toJsonTree(_contents);
                    commonParams.params.put("content", jsonElement);
                }

                List hashtagIds = null;
                if (_hashtags != null) {
                    hashtagIds = Stream.of(_hashtags).map((Function<Hashtag, Integer>) hashtag -> hashtag.getHashtagId()).toList();
                }

                if (hashtagIds != null) {
                    JsonElement jsonElement = JsonResponseParser.gson.toJsonTree(hashtagIds);
                    commonParams.params.put("hashtags", jsonElement);
                }
                if (tagIDArr != null) {
                    JsonElement jsonElement = JsonResponseParser.gson.toJsonTree(tagIDArr);
                    commonParams.params.put("tag_ids", jsonElement);
                }

                if (_matchVoteId > 0) {
                    commonParams.params.put("match_vote_id", _matchVoteId);
                }

                if (_matchVoteOptionId > 0) {
                    commonParams.params.put("match_vote_option_id", _matchVoteOptionId);
                }

                // The request runs on the io scheduler. Its single FeedsPost value becomes the
                // success value in publish.
                return Observable.create(new RequestSubscriber(commonParams.path, commonParams.toJson().toString(), new JsonResponseParser<FeedsPost>(FeedsPost.class, "post_info")))
                        .subscribeOn(Schedulers.io());
            }

            // A task without a ba sends ba_id 0.
            long baId = task.getBa() != null ? task.getBa().getBaId() : 0L;
            final Tag[] _tags = task.getTags();
            int[] tagIDArr = null;
            if (_tags != null) {
                tagIDArr = new int[_tags.length];
                for (int i = 0; i < _tags.length; i++) {
                    tagIDArr[i] = _tags[i].getTagId();
                }
            } else if (task.getPostType() == 6) {
                tagIDArr = new int[]{641};
            }

            final long _jacketId = task.getJacketId();
            final int _postType = task.getPostType();
            final int _isAnonymous = task.isAnonymous() ? 1 : 0;
            final String _title = task.getTitle();
            final RichContent[] _contents = (RichContent[]) list.toArray(new RichContent[]{});
            final Hashtag[] _hashtags = task.getHashtags();
            final long _matchVoteId = task.getMatchVoteId();
            final int _matchVoteOptionId = task.getMatchVoteOptionId();
            final long _discussionMatchId = task.getDiscussionMatchId();

            CommonParams commonParams = new CommonParams("https://app.example/api/post/create");
            commonParams.params.put("jacket_id", _jacketId);
            commonParams.params.put("ba_id", baId);
            commonParams.params.put("post_type", _postType);
            // is_bulletin is 1 exactly when the post type is 4, and 0 for every other type.
            commonParams.params.put("is_bulletin", _postType == 4 ? 1 : 0);
            commonParams.params.put("is_anonymous", _isAnonymous);
            commonParams.params.put("cfmt_version", "1.0");

            if (!TextUtils.isEmpty(_title)) {
                commonParams.params.put("title", _title);
            }

            if (_contents != null) {
                JsonElement jsonElement = JsonResponseParser.gson.toJsonTree(_contents);
                commonParams.params.put("content", jsonElement);
            }

            List hashtagIds = null;
            if (_hashtags != null) {
                hashtagIds = Stream.of(_hashtags).map((Function<Hashtag, Integer>) hashtag -> hashtag.getHashtagId()).toList();
            }

            if (hashtagIds != null) {
                JsonElement jsonElement = JsonResponseParser.gson.toJsonTree(hashtagIds);
                commonParams.params.put("hashtags", jsonElement);
            }
            if (tagIDArr != null) {
                JsonElement jsonElement = JsonResponseParser.gson.toJsonTree(tagIDArr);
                commonParams.params.put("tag_ids", jsonElement);
            }

            if (_matchVoteId > 0) {
                commonParams.params.put("match_vote_id", _matchVoteId);
            }

            if (_matchVoteOptionId > 0) {
                commonParams.params.put("match_vote_option_id", _matchVoteOptionId);
            }

            if (_discussionMatchId > 0) {
                commonParams.params.put("discussion_match_id", _discussionMatchId);
            }

            // Unlike the update branch, no field name is given to the parser.
            return Observable.create(new RequestSubscriber(commonParams.path, commonParams.toJson().toString(), new JsonResponseParser<FeedsPost>(FeedsPost.class)))
                    .subscribeOn(Schedulers.io());
        }

        public final void onMediaUploaded(RichContent content) {
            // Runs once for each emitted content, including text items that needed no upload. With
            // 4 contents, the second call gives 2 / 4 = 0.5. Items dropped by an empty resize are
            // never counted, so progress can stay below 1 until the success value sets 1.0.
            uploadedCount++;
            int total = task.getContents().length;
            // Guards the division; with zero contents, no progress value is sent.
            if (total > 0) {
                float progress = (float) uploadedCount / total;
                PublishProgress result = new PublishProgress(task);
                result.progress = progress;
                emitter.onNext(result);
            }
        }

        public final void onPublishSuccess(FeedsPost post) {
            // The draft is deleted before the final value goes out, and the deletion runs
            // asynchronously on io.
            removeDraft(task);

            PublishProgress result = new PublishProgress(task);
            result.progress = 1.0f;
            result.success = true;
            result.post = post;
            emitter.onNext(result);
            emitter.onComplete();
        }

        public final void onPublishError(Throwable error) {
            // Failure is reported as a normal value followed by onComplete, not as onError, so
            // subscribers always see a final PublishProgress with error set and the message from
            // the Throwable.
            updateDraftStatus(task, 2);

            PublishProgress result = new PublishProgress(task);
            result.progress = 1.0f;
            result.success = false;
            result.error = true;
            result.errorMsg = error.getMessage();
            emitter.onNext(result);
            emitter.onComplete();
        }
    }

    /**
     * Builds and starts the whole pipeline for one task. concatMap uploads the contents one at a
     * time and keeps their order. toList waits for every upload, then the list is submitted. The
     * results arrive on the main thread. A failure in any upload or in the request skips the later
     * steps and goes to onPublishError.
     */
    public static void publish(PublishTaskBean task, ObservableEmitter<PublishProgress> emitter) throws Exception {
        PublishWorker pw = new PublishWorker(task, emitter);

        final XApplication _app = XApplication.instance;
        if (pw.task.getDraftId() > 0) {
            // Status 1 marks the draft as in progress. A later failure sets 2, and success deletes
            // the row.
            updateDraftStatus(pw.task, 1);
        }

        // upload every media item, then submit the post with the uploaded contents
        Observable.fromArray(pw.task.getContents())
                .concatMap((io.reactivex.functions.Function) (io.reactivex.functions.Function<RichContent, ObservableSource>) content -> PublishWorker.uploadContent(_app, content))
                .doOnNext((Consumer<RichContent>) pw::onMediaUploaded)
                .toList()
                .flatMapObservable((io.reactivex.functions.Function) (io.reactivex.functions.Function<List, ObservableSource>) PublishWorker::toObservable)
                .flatMap((io.reactivex.functions.Function) (io.reactivex.functions.Function<List, ObservableSource>) pw::submitPost)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<FeedsPost>) pw::onPublishSuccess, (Consumer<Throwable>) pw::onPublishError);
    }

    public void onPublishProgress(int index, PublishProgress result) throws Exception {
        // The error flag is checked first, so a value with both flags records -1; values that
        // carry only progress leave results unchanged.
        if (result.error) {
            results.put(index, -1);
        } else if (result.success) {
            results.put(index, 1);
        }
    }

    public final Integer indexOfConnect(Observable<PublishProgress> connect) {
        // A linear scan that compares by reference, not equals; it returns null when the
        // observable is not registered.
        Integer index = null;
        for (Map.Entry<Integer, Observable<PublishProgress>> entry : connects.entrySet()) {
            Observable<PublishProgress> value = entry.getValue();
            if (connect == value) {
                index = entry.getKey();
                break;
            }
        }
        return index;
    }

    public void clearDoneConnects() {
        // Every index with a recorded outcome loses its connect and its task. Failed tasks (-1)
        // are saved as drafts, and successful ones have their draft removed. A task already
        // removed by removeConnect comes back as null, which both draft methods ignore.
        for (Map.Entry<Integer, Integer> entry : results.entrySet()) {
            Integer index = entry.getKey();
            connects.remove(index);
            PublishTaskBean task = tasks.remove(index);
            Integer value = entry.getValue();
            if (value != null && value == -1) {
                saveToDraft(XApplication.instance, task);
            } else {
                removeDraft(task);
            }
        }
        // Clearing after the loop, not inside it, avoids modifying results while iterating over
        // its entries.
        results.clear();
        String msg = "clearDoneConnects, connects: " + connects.size();
    }

    public static void updateDraftStatus(PublishTaskBean task, int status) {
        // Does nothing for a null task or a draft id of 0 or less. Otherwise the status column of
        // the matching post_draft row is set on the io scheduler, and the boolean result is
        // dropped by the empty subscribe.
        if (task != null && task.getDraftId() > 0) {
            Single.create((SingleOnSubscribe<Boolean>) emitter -> {
                boolean success = false;
                XApplication app = XApplication.instance;
                DraftDbHelper db = new DraftDbHelper(app);
                SQLiteDatabase d = null;
                long draftId = task.getDraftId();
                ContentValues values = new ContentValues();
                values.put("status", status);
                try {
                    d = db.getWritableDatabase();
                    d.update("post_draft", values, "_id = ?", new String[]{String.valueOf(draftId)});
                    success = true;
                } catch (SQLiteException e) {
                    e.printStackTrace();
                } finally {
                    db.closeDatabase(d);
                }
                String msg = "update draft " + task.getDraftId() + " status to " + status + " " + success;
                emitter.onSuccess(success);
            }).subscribeOn(Schedulers.io()).subscribe();
        }
    }

    public static void removeDraft(PublishTaskBean task) {
        if (task != null && task.getDraftId() > 0) {
            Single.create((SingleOnSubscribe<Boolean>) emitter -> {
                boolean success = false;
                XApplication app = XApplication.instance;
                DraftDbHelper db = new DraftDbHelper(app);
                SQLiteDatabase d = null;
                long draftId = task.getDraftId();
                try {
                    d = db.getDatabase();
                    int r = d.delete("post_draft", "_id = ?", new String[]{String.valueOf(draftId)});
                    // success is true only when a row was actually deleted, so a draft id with no
                    // row yields false.
                    if (r > 0) {
                        success = true;
                    }
                } catch (SQLiteException e) {
                    e.printStackTrace();
                } finally {
                    db.closeDatabase(d);
                }
                String msg = "remove draft " + task.getDraftId() + " " + success;
                emitter.onSuccess(success);
            }).subscribeOn(Schedulers.io()).subscribe();
        }
    }

    public final void saveToDraft(Context context, PublishTaskBean task) {
        // A null task is ignored. Otherwise the task is stored under its current draft id on io,
        // and when the store returns a positive id an IdCodeEvent with code 1 is posted on the
        // main thread.
        if (task == null) {
            return;
        }

        Single.create((SingleOnSubscribe<Long>) emitter -> {
            DraftStore ds = new DraftStore(context);
            Long r = ds.save(task.getDraftId(), task);
            emitter.onSuccess(r);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(draftId -> {
                    if (draftId > 0) {
                        EventBus.getDefault().post(new IdCodeEvent(task.getDraftId(), 1));
                    }
                });
    }
}
