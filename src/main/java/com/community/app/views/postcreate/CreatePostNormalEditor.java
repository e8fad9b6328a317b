/*
 * Implements a plain post editor from a title field, a content field and a media grid. setContents
 * splits rich content into joined text for the content field and media URLs for the grid, and
 * remembers network-hosted items by URL. getContents reverses this: it rebuilds a RichContent
 * array from the text and the grid entries, returning the remembered objects for network URLs so
 * server-side data comes back unchanged after an edit. Every constructor calls initViews, which
 * inflates the layout and wires the listeners, so the view fields are set before any other method
 * runs.
 */
package com.community.app.views.postcreate;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.community.app.net.bean.RichGif;
import com.community.app.net.bean.RichImage;
import com.community.app.net.bean.RichVideo;
import com.community.app.net.bean.rich.RichContent;
import com.community.app.net.bean.rich.RichGifContent;
import com.community.app.net.bean.rich.RichImageContent;
import com.community.app.net.bean.rich.RichTextContent;
import com.community.app.net.bean.rich.RichVideoContent;
import com.xb.community.R;

import app.common.util.CommonUtils;
import modules.app.core.ui.postcreate.ContentTextWatcher;
import app.postcreate.CreatePostView;
import app.postcreate.EditorItemClickListener;
import app.postcreate.Releasable;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description 普通版编辑器实现
 */
public class CreatePostNormalEditor extends LinearLayout implements CreatePostView, View.OnClickListener {
    public EditText titleEdit;
    public EditText contentEdit;
    public CreateUploadPicsLayout uploadPics;
    public View addFieldView;
    /**
     * Set through setOnEditorDelegate and handed out by the static getDelegate and getListener
     * accessors.
     */
    public Releasable delegate;

    /**
     * Maps a resolved http or https URL to the RichContent it came from. It is filled only in
     * setContents and read by getContents for grid entries that are network URLs; local files are
     * not stored here.
     */
    public Map<String, RichContent> richContentCache = new HashMap<>();

    public CreatePostNormalEditor(Context context) {
        super(context);
        initViews();
    }

    public CreatePostNormalEditor(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CreatePostNormalEditor(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public static Releasable getDelegate(CreatePostNormalEditor editor) {
        return editor.delegate;
    }

    @Override
    public void setContents(RichContent[] contents) {
        // Null input leaves text, grid and cache untouched.
        if (contents == null) return;
        String text = CommonUtils.joinTextContents(contents);
        // The first pass collects grid URLs in content order: an image uses its origin URL, a gif
        // or video its own URL. Items with null data, and images with a null origin, are skipped.
        List<String> imageList = new ArrayList<>();
        for (RichContent content : contents) {
            if (content instanceof RichImageContent) {
                RichImage image = ((RichImageContent) content).getData();
                if (image == null) continue;
                RichImage.ImageMeta meta = image.getOrigin();
                if (meta != null) imageList.add(CommonUtils.resolveLocalUrl(meta.getUrl()));
            }
            if (content instanceof RichGifContent) {
                RichGif gif = ((RichGifContent) content).getData();
                if (gif == null) continue;
                imageList.add(CommonUtils.resolveLocalUrl(gif.getUrl()));
            }
            if (content instanceof RichVideoContent) {
                RichVideo video = ((RichVideoContent) content).getData();
                if (video != null)
                    imageList.add(CommonUtils.resolveLocalUrl(video.getUrl()));
            }
        }
        String[] images = imageList.toArray(new String[0]);
        contentEdit.setText(text);
        // Puts the cursor after the inserted text.
        contentEdit.setSelection(text.length());
        uploadPics.setMedias(images);
        richContentCache.clear();
        for (RichContent content : contents) {
            if (content instanceof RichImageContent) {
                RichImage image = ((RichImageContent) content).getData();
                if (image == null) continue;
                RichImage.ImageMeta meta = image.getOrigin();
                if (meta == null) continue;
                String url = CommonUtils.resolveLocalUrl(meta.getUrl());
                if (URLUtil.isNetworkUrl(url)) richContentCache.put(url, content);
            } else if (content instanceof RichGifContent) {
                RichGif gif = ((RichGifContent) content).getData();
                if (gif == null) continue;
                String url = CommonUtils.resolveLocalUrl(gif.getUrl());
                if (URLUtil.isNetworkUrl(url)) richContentCache.put(url, content);
            } else if (content instanceof RichVideoContent) {
                RichVideo video = ((RichVideoContent) content).getData();
                if (video == null) continue;
                String url = CommonUtils.resolveLocalUrl(video.getUrl());
                if (URLUtil.isNetworkUrl(url)) richContentCache.put(url, content);
            }
        }
    }

    @Override
    public void setTitle(String title) {
        titleEdit.setText(title);
    }

    @Override
    public void addPhotos(String[] fileUris) {
        uploadPics.addMedias(fileUris);
    }

    /**
     * Inserts the text at the cursor, replacing any selection; min and max also cover a selection
     * made backwards. When there is no cursor (start below zero), the text is appended instead.
     */
    @Override
    public void addPhoto(String url) {
        contentEdit.getText().toString();
        int start = contentEdit.getSelectionStart();
        int end = contentEdit.getSelectionEnd();
        if (start < 0) {
            contentEdit.append(url);
        } else {
            contentEdit.getText().replace(Math.min(start, end), Math.max(start, end), url, 0, url.length());
        }
    }

    @Override
    public void clearContents() {
        // The field is briefly made focusable in touch mode so requestFocus can take focus, then
        // that mode is turned off again.
        if (!contentEdit.isFocusableInTouchMode()) {
            contentEdit.setFocusableInTouchMode(true);
        }
        contentEdit.requestFocus();
        contentEdit.setFocusableInTouchMode(false);
    }

    @Override
    public Single<String> getTitle() {
        return Single.just(titleEdit.getText().toString());
    }

    @Override
    public Single<RichContent[]> getContents() {
        // concat keeps the order: the text block, if any, comes first, then the grid items in grid
        // order, all collected into one array. Text that is only whitespace produces no text
        // block.
        return Observable.concat(
                Observable.just(contentEdit.getText().toString())
                        .filter(s -> s.trim().length() > 0)
                        .map(content -> {
                            RichTextContent textContent = new RichTextContent();
                            RichTextContent.RichText text = new RichTextContent.RichText();
                            text.setContent(content);
                            textContent.setData(new RichTextContent.RichText[]{text});
                            return textContent;
                        }),
                uploadPics.getPhotosObservable()
                        .filter(photo -> {
                            // Keeps network URLs, and local URIs whose MIME type is gif, image or
                            // video; any other file is dropped before mapping.
                            String uri = photo.getUri();
                            String fmt = CommonUtils.getMimeTypeOf(getContext(), uri);
                            return URLUtil.isNetworkUrl(uri) ||
                                    CommonUtils.isGifMime(fmt) ||
                                    CommonUtils.isImageMime(fmt) ||
                                    CommonUtils.isVideoMime(fmt);
                        })
                        .map(photo -> {
                            String uri = photo.getUri();
                            String fmt = CommonUtils.getMimeTypeOf(getContext(), uri);
                            // A network URL returns the object setContents cached under that exact
                            // URL.
                            if (URLUtil.isNetworkUrl(uri)) {
                                return richContentCache.get(uri);
                            } else if (CommonUtils.isGifMime(fmt)) {
                                RichGifContent gifContent = new RichGifContent();
                                RichGif gif = new RichGif();
                                gif.setUrl(uri);
                                gifContent.setData(gif);
                                return gifContent;
                            } else if (CommonUtils.isImageMime(fmt)) {
                                RichImageContent imageContent = new RichImageContent();
                                RichImage image = new RichImage();
                                RichImage.ImageMeta meta = new RichImage.ImageMeta();
                                meta.setUrl(uri);
                                image.setOrigin(meta);
                                imageContent.setData(image);
                                return imageContent;
                            } else if (CommonUtils.isVideoMime(fmt)) {
                                RichVideoContent videoContent = new RichVideoContent();
                                RichVideo video = new RichVideo();
                                video.setUrl(uri);
                                // A new local video gets a cover whose origin meta carries no URL.
                                RichImage cover = new RichImage();
                                cover.setOrigin(new RichImage.ImageMeta());
                                video.setCover(cover);
                                videoContent.setData(video);
                                return videoContent;
                            }
                            return null;
                        }).subscribeOn(Schedulers.io()))
                .toList()
                .map(list -> list.toArray(new RichContent[0]));
    }

    @Override
    public View getFocusView() {
        // Focus goes to the title while it is blank after trimming, otherwise to the content
        // field.
        String title = titleEdit.getText().toString().trim();
        return TextUtils.isEmpty(title) ? titleEdit : contentEdit;
    }

    @Override
    public Single<Boolean> isEmpty() {
        // Unlike getContents, this checks raw lengths, so a content field holding only spaces
        // counts as not empty.
        return Single.just(titleEdit.getText().length() == 0 &&
                contentEdit.getText().length() == 0 &&
                uploadPics.isPhotosEmpty());
    }

    public void setOnEditorDelegate(Releasable delegate) {
        this.delegate = delegate;
    }

    @Override
    public void clearState() {
        // Dispatches a synthetic delete key-down flagged as coming from the soft keyboard to the
        // content field; FLAG_KEEP_TOUCH_MODE stops the event from leaving touch mode.
        KeyEvent event =
                new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
                        KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
        contentEdit.dispatchKeyEvent(event);
    }

    /**
     * Inflates the layout into this LinearLayout, then hands this editor to the grid's item
     * listener and the content text watcher.
     */
    public final void initViews() {
        inflate(getContext(), R.layout.layout_create_post_normal_editor, this);
        titleEdit = findViewById(R.id.edt_title);
        contentEdit = findViewById(R.id.edt_content);
        uploadPics = findViewById(R.id.upload_pics);
        findViewById(R.id.field);
        addFieldView = findViewById(R.id.add_field);
        addFieldView.setOnClickListener(this);
        uploadPics.setOnItemClickListener(new EditorItemClickListener(this));
        contentEdit.addTextChangedListener(new ContentTextWatcher(this));
    }

    @Override
    public void onClick(View view) {
        if (view == addFieldView) {
        }
    }

    public void destroy() {}

    // Accessors used by the listener and callback classes of this screen.
    public static Releasable getListener(CreatePostNormalEditor owner) { return getDelegate(owner); }
}
