/*
 * Implements a rich post editor that runs a web page in a BridgeWebView and talks to it through
 * window.editorBridge JavaScript calls and the editornative interface. Until ready is set through
 * setReady, setTitle and setContents store their values in pendingTitle and pendingContents, and
 * the getters answer from those. Reads from the page are asynchronous: each getter registers a
 * NativeCallback in nativeCallbacks, calls the page, and waits with a timeout for that callback to
 * emit the reply. loadEditor must run first, since it attaches the client, the bridge and the
 * page.
 */
package com.community.app.views.postcreate;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.community.app.net.bean.rich.RichContent;

import app.common.util.CommonUtils;
import app.postcreate.CreatePostView;
import app.postcreate.LocalFileWebViewClient;
import app.postcreate.Releasable;
import app.postcreate.RichContentLoader;
import app.postcreate.RichEditorCallback;
import app.postcreate.RichEditorJsBridge;
import app.postcreate.RichEditorLoadCallback;
import app.postcreate.RichMediaFilter;
import app.postcreate.RichStatusFilter;
import app.postcreate.RichTextPopup;
import app.postcreate.RichTitleFilter;
import app.net.http.JsonResponseParser;
import app.web.BridgeWebView;
import app.util.UrlBuilder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleOnSubscribe;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * @Description 富文本编辑器实现
 */
public class CreatePostRichEditor extends FrameLayout implements CreatePostView {
    public BridgeWebView webView;
    public ProgressBar progressBar;
    /**
     * Exposed to page scripts as editornative in loadEditor and removed again in destroy.
     */
    public Object bridge = new RichEditorJsBridge(this);
    /**
     * Starts false and changes only through setReady; while false, calls are stored, answered from
     * pending values or ignored.
     */
    public boolean ready;
    /**
     * Handlers waiting for replies from the page; each read call appends one, and the LinkedList
     * keeps them in registration order.
     */
    public List<NativeCallback> nativeCallbacks = new LinkedList<>();
    /**
     * Values given before ready, read back through the static getters.
     */
    public String pendingTitle;
    public RichContent[] pendingContents;

    public CreatePostRichEditor(@NonNull Context context) {
        super(context);
        initViews();
    }

    public CreatePostRichEditor(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CreatePostRichEditor(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Static accessors and setters over the fields for helper classes that receive this editor;
     * each setter returns the value it stores.
     */
    public static List getNativeCallbacks(CreatePostRichEditor editor) {
        return editor.nativeCallbacks;
    }

    public static String getPendingTitle(CreatePostRichEditor editor) {
        return editor.pendingTitle;
    }

    public static RichContent[] getPendingContents(CreatePostRichEditor editor) {
        return editor.pendingContents;
    }

    public static boolean setReady(CreatePostRichEditor editor, boolean ready) {
        editor.ready = ready;
        return ready;
    }

    public static String setPendingTitle(CreatePostRichEditor editor, String title) {
        editor.pendingTitle = title;
        return title;
    }

    public static RichContent[] setPendingContents(CreatePostRichEditor editor, RichContent[] contents) {
        editor.pendingContents = contents;
        return contents;
    }

    /**
     * Attaches the web view with the progress bar, installs the client and load callback, and
     * exposes the bridge before loading the page. Optional query parameters are added: has_title=1
     * when hasTitle is true, and the vote ids only when positive. For example, hasTitle false,
     * matchId 7 and optionId 0 adds only match_vote_id=7.
     */
    public void loadEditor(Activity activity, boolean hasTitle, long matchId, int optionId) {
        webView.attach(activity, null, progressBar);
        webView.setWebViewClient(new LocalFileWebViewClient(this, activity));
        webView.setOnActionListener(new RichEditorLoadCallback(this));
        webView.addJavascriptInterface(bridge, "editornative");
        String url = "https://assets.example/editor/index.html";
        if (hasTitle){
            url = UrlBuilder.addParam("https://assets.example/editor/index.html", "has_title", 1);
        }
        if (matchId > 0){
            url = UrlBuilder.addParam(url, "match_vote_id", matchId);
        }
        if (optionId > 0){
            url = UrlBuilder.addParam(url, "match_vote_option_id", optionId);
        }
        webView.loadPage(url);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void setTitle(String title) {
        // Before ready, the title is only stored, and a later call before ready overwrites it.
        if (!ready) {
            pendingTitle = title;
            return;
        }
        webView.callJavascript("window.editorBridge.setTitle", title);
    }

    @Override
    public void setContents(RichContent[] contents) {
        // Before ready, the array is stored even when null; after ready, a null array does
        // nothing.
        if (!ready) {
            pendingContents = contents;
            return;
        }
        if (contents == null) return;
        // Each item goes through RichContentLoader in order with concatMap and a prefetch of 2.
        // Only after all of them complete is the original array sent to the page as JSON, on the
        // main thread.
        Observable.fromArray(contents)
                .concatMap(new RichContentLoader(this), 2)
                .toList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(urls -> {
                    String json = JsonResponseParser.gson.toJson(contents);
                    webView.callJavascript("window.editorBridge.setContents", json);
                });
    }

    @Override
    public void addPhotos(String[] fileUris) {
        // For each URI, looks up its MIME type on the io scheduler and emits an empty string when
        // the type is null. concatMap keeps the input order.
        Observable seq = Observable.fromArray(fileUris)
                .concatMap((Function) ((Function<String, ObservableSource>) file -> Observable.create((ObservableOnSubscribe<Object>) emitter -> {
                    String fmt = CommonUtils.getMimeTypeOf(getContext(), file);
                    ObservableEmitter<Object> baseEmitter = (ObservableEmitter) emitter;
                    baseEmitter.onNext(fmt == null ? "" : fmt);
                    baseEmitter.onComplete();
                }).subscribeOn(Schedulers.io())));
        // zip pairs the nth URI with the nth MIME type, and each Pair goes to RichMediaFilter in
        // order with a prefetch of 2.
        Observable.zip(
                Observable.fromArray(fileUris),
                seq,
                Pair::create
        ).concatMap(new RichMediaFilter(this), 2).subscribe();
    }

    @Override
    public void addPhoto(String url) {
        // Dropped before ready; otherwise the text goes to the page's insertText.
        if (!ready) return;
        webView.callJavascript("window.editorBridge.insertText", url);
    }

    @Override
    public void clearContents() {
        webView.requestFocus();
        webView.setFocusableInTouchMode(false);
    }

    @Override
    public void clearState() {
        // Does nothing before ready; otherwise dispatches a synthetic soft-keyboard delete
        // key-down to the web view.
        if (!ready) return;
        KeyEvent event =
                new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
                        KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
        webView.dispatchKeyEvent(event);
    }

    /**
     * The bridge is removed before the web view is destroyed; the view must not be used
     * afterwards.
     */
    public void destroy() {
        webView.removeJavascriptInterface("editornative");
        webView.destroy();
    }

    public void setOnEditorDelegate(Releasable delegate) {

    }

    @Override
    public Single<RichContent[]> getContents() {
        // Before ready, answers with the pending array, or an empty one when nothing was stored.
        if (!ready) return Single.just(pendingContents == null ? new RichContent[0] : pendingContents);
        // The RichStatusFilter is registered before the page is called, so it is in place when the
        // reply arrives. The reply is parsed with Gson into a RichContent array and parse failures
        // become errors. singleOrError fails on no reply or more than one, and the Single fails if
        // nothing arrives within one second.
        return Observable.create((ObservableOnSubscribe<String>) emitter -> {
            setOnEditorNativeCallback(new RichStatusFilter(this, emitter));
            webView.callJavascript("window.editorBridge.getContents");
        })
                .flatMap((Function) ((Function<String, ObservableSource>) json ->
                        o -> {
                            try {
                                o.onNext(JsonResponseParser.gson.fromJson(json, RichContent[].class));
                                o.onComplete();
                            } catch (Exception e) {
                                o.onError(e);
                            }
                        }
                ))
                .singleOrError()
                .timeout(1, TimeUnit.SECONDS);
    }

    @Override
    public Single<String> getTitle() {
        // Before ready, answers with the pending title or an empty string; otherwise waits up to
        // one second for the RichTitleFilter to deliver the page's title.
        if (!ready) return Single.just(pendingTitle == null ? "" : pendingTitle);
        return Single.create((SingleOnSubscribe<String>) emitter -> {
            setOnEditorNativeCallback(new RichTitleFilter(this, emitter));
            webView.callJavascript("window.editorBridge.getTitle");
        })
                .timeout(1, TimeUnit.SECONDS);
    }

    @Override
    public View getFocusView() {
        return webView;
    }

    @Override
    public Single<Boolean> isEmpty() {
        // Before ready, this reports empty even if a pending title or contents were stored. After
        // ready, both reads run, and the editor is empty only when the title has length zero and
        // the array has zero items; any error, such as a timeout, yields false.
        if (!ready) return Single.just(true);
        return Single.zip(getTitle(), getContents(), Pair::create)
                .map(p -> p.first.length() == 0 && p.second.length == 0)
                .onErrorReturnItem(false);
    }

    /**
     * Appends to nativeCallbacks; nothing is removed here.
     */
    public void setOnEditorNativeCallback(NativeCallback callback) {
        nativeCallbacks.add(callback);
    }

    /**
     * Switches on the enum ordinal, so the cases follow RichType's declaration order: 0 calls
     * enableBold, 1 enableItalic, 2 enableH2, 3 enableBlockquote, 4 enableOl and 5 enableUl. Null,
     * other ordinals and any call before ready do nothing.
     */
    public void setRichType(RichTextPopup.RichType richType) {
        if (!ready) return;
        if (richType != null) {
            switch (richType.ordinal()) {
                case 0:
                    webView.callJavascript("window.editorBridge.enableBold");
                    break;
                case 1:
                    webView.callJavascript("window.editorBridge.enableItalic");
                    break;
                case 2:
                    webView.callJavascript("window.editorBridge.enableH2");
                    break;
                case 3:
                    webView.callJavascript("window.editorBridge.enableBlockquote");
                    break;
                case 4:
                    webView.callJavascript("window.editorBridge.enableOl");
                    break;
                case 5:
                    webView.callJavascript("window.editorBridge.enableUl");
                    break;
            }
        }
    }

    /**
     * Asks the page for its status through a RichEditorCallback. Each true flag among strong, i,
     * h2, blockquote, ol and ul adds STRONG, ITALIC, H2, QUOTE, LIST or ULIST in that order, so
     * {"strong":true,"ul":true} gives [STRONG, ULIST]. A reply that is not JSON is logged and
     * yields an empty array, and no reply within 500 ms fails with a timeout.
     */
    public Single<RichTextPopup.RichType[]> getActiveRichTypes() {
        return Single.create((SingleOnSubscribe<String>) emitter -> {
            setOnEditorNativeCallback(new RichEditorCallback(this, emitter));
            webView.callJavascript("window.editorBridge.getStatus");
        }).flatMap(response -> (SingleSource<RichTextPopup.RichType[]>) emitter -> {
            List<RichTextPopup.RichType> list = new ArrayList<>();
            try {
                JSONObject json = new JSONObject(response);
                if (json.optBoolean("strong", false)) {
                    list.add(RichTextPopup.RichType.STRONG);
                }
                if (json.optBoolean("i", false)) {
                    list.add(RichTextPopup.RichType.ITALIC);
                }
                if (json.optBoolean("h2", false)) {
                    list.add(RichTextPopup.RichType.H2);
                }
                if (json.optBoolean("blockquote", false)) {
                    list.add(RichTextPopup.RichType.QUOTE);
                }
                if (json.optBoolean("ol", false)) {
                    list.add(RichTextPopup.RichType.LIST);
                }
                if (json.optBoolean("ul", false)) {
                    list.add(RichTextPopup.RichType.ULIST);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            emitter.onSuccess(list.toArray(new RichTextPopup.RichType[0]));
        }).timeout(500, TimeUnit.MILLISECONDS);
    }

    /**
     * The web view fills the frame; the progress bar is added after it, so it draws on top,
     * centered.
     */
    public final void initViews() {
        webView = new BridgeWebView(getContext());
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        progressBar = new ProgressBar(getContext());
        LayoutParams p = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        p.gravity = Gravity.CENTER;
        addView(progressBar, p);
    }

    /**
     * Base for reply handlers; subclasses override the hooks they need, and each default returns
     * false. Being an inner class, every instance is tied to an editor.
     */
    public abstract class NativeCallback {
        public boolean onError(String error) {
            return false;
        }

        public boolean onEvent(String event) {
            return false;
        }

        public boolean onStatus(String status) {
            return false;
        }
    }

    /**
     * Emits false at once when not ready. Otherwise, on the main thread, file and content URIs
     * become the uri query parameter of the fixed local-file address and other URLs pass through
     * unchanged. The URL goes to insertImages as a one-element array, and true is emitted.
     */
    public static Observable insertImageTask(CreatePostRichEditor editor, String url) {
        if (!editor.ready) return Observable.just(false);
        return Observable.just(url)
                .flatMap((Function) ((Function<String, ObservableSource>) x -> emitter -> {
                    String imageUrl;
                    if (URLUtil.isFileUrl(url) || URLUtil.isContentUrl(url)) {
                        imageUrl = UrlBuilder.addParam("https://localfile.example", "uri", url);
                    } else {
                        imageUrl = url;
                    }
                    editor.webView.callJavascript("window.editorBridge.insertImages", new Object[]{new String[]{imageUrl}});
                    emitter.onNext(true);
                    emitter.onComplete();
                })).subscribeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same steps as insertImageTask, but the URL goes to insertVideos.
     */
    public static Observable insertVideoTask(CreatePostRichEditor editor, String url) {
        if (!editor.ready) return Observable.just(false);
        return Observable.just(url)
                .flatMap((Function) ((Function<String, ObservableSource>) x -> emitter -> {
                    String videoUrl;
                    if (URLUtil.isFileUrl(url) || URLUtil.isContentUrl(url)) {
                        videoUrl = UrlBuilder.addParam("https://localfile.example", "uri", url);
                    } else {
                        videoUrl = url;
                    }
                    editor.webView.callJavascript("window.editorBridge.insertVideos", new Object[]{new String[]{videoUrl}});
                    emitter.onNext(true);
                    emitter.onComplete();
                })).subscribeOn(AndroidSchedulers.mainThread());
    }

    // Accessors used by the listener and callback classes of this screen.
    public static List getCallbacks(CreatePostRichEditor owner) { return getNativeCallbacks(owner); }
    /**
     * setup, release and getSelectedTypes forward to loadEditor, destroy and getActiveRichTypes
     * with the same arguments.
     */
    public void setup(Activity activity, boolean hasTitle, long matchId, int optionId) { loadEditor(activity, hasTitle, matchId, optionId); }
    public void release() { destroy(); }
    public Single<RichTextPopup.RichType[]> getSelectedTypes() { return getActiveRichTypes(); }
}
