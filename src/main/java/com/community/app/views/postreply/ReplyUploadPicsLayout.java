/*
 * Shows a horizontal strip of thumbnails for media picked for a reply, and turns that media into
 * paths to upload. addUris drops URIs already present, loads each new one through PhotoLoadMapper
 * in input order, and on the main thread appends both the Photo to the photos list and a thumbnail
 * view to photoContainer, so list and views stay in the same order. prepareUploadPaths later walks
 * that list and, for images, writes a re-encoded copy under the cache's "upload" folder.
 * clearUploadCache empties that folder. Pending loads are disposed when the view leaves the
 * window.
 */
package com.community.app.views.postreply;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import app.shared.common.util.image.ImageUtils;
import app.bootstrap.AppUtils;
import app.common.util.CommonUtils;
import app.postreply.callbacks.PhotoLoadMapper;
import app.postreply.callbacks.PhotoRemoveClickListener;
import app.util.Logger;
import com.community.app.views.postcreate.CreateUploadPicsLayout;
import com.community.app.views.postcreate.Photo;
import com.facebook.drawee.view.SimpleDraweeView;
import com.xb.community.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Predicate;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class ReplyUploadPicsLayout extends LinearLayout {

	public HorizontalScrollView scrollView;
	public LinearLayout photoContainer;
	/**
	 * Created in init, so it is never null after construction; addUris appends to it only on the
	 * main thread.
	 */
	public List<Photo> photos;

	/**
	 * Once disposed in onDetachedFromWindow, RxJava's CompositeDisposable disposes anything added
	 * later at once, so addUris on a detached layout shows nothing.
	 */
	public CompositeDisposable disposables = new CompositeDisposable();

	/**
	 * Field initializers run after super() and before the constructor body, so this listener
	 * exists before init builds the views it will be attached to.
	 */
	public View.OnClickListener deleteClickListener = new PhotoRemoveClickListener(this);

	public ReplyUploadPicsLayout(Context context) {
		super(context);
		init();
	}

	public ReplyUploadPicsLayout(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ReplyUploadPicsLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	public static List<Photo> getPhotos(ReplyUploadPicsLayout layout) {
		return layout.photos;
	}

	public static LinearLayout getPhotoContainer(ReplyUploadPicsLayout layout) {
		return layout.photoContainer;
	}

	/**
	 * Each URI already held by a Photo in photos is skipped. The rest go through PhotoLoadMapper
	 * one at a time via concatMap, which keeps the input order. Each loaded (Photo, Bitmap) pair
	 * then builds one thumbnail on the main thread.
	 */
	public void addUris(String[] uris) {
		Disposable disposable = Observable.fromArray(uris)
				.filter((Predicate<String>) uri -> {
					for (Photo photo : photos) {
						if (TextUtils.equals(photo.getUri(), uri)) {
							return false;
						}
					}
					return true;
				})
				.concatMap(new PhotoLoadMapper(this), 2)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(pair -> {
					Photo photo = pair.first;
					Bitmap bitmap = pair.second;
					photos.add(photo);
					String path = photo.getUri();
					String mimeType = photo.getMimeType();
					View parent = LayoutInflater
							.from(getContext())
							.inflate(R.layout.item_selected_image, photoContainer, false);
					SimpleDraweeView imageView = parent.findViewById(R.id.sdv_cover);
					View gifIndicator = parent.findViewById(R.id.gif_indicator);
					View deleteButton = parent.findViewById(R.id.iv_del);
					// The shared delete listener gets only the view, so the photo's URI rides
					// along as the button tag.
					deleteButton.setTag(path);
					deleteButton.setOnClickListener(deleteClickListener);
					// 68dp converted to pixels with the screen density; at density 2.0 this gives
					// 136 px, used for both the decode size and the item's layout size.
					int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 68,
							getResources().getDisplayMetrics());
					// A video behind a content URI uses the bitmap the mapper already produced.
					// Every other case, including a null bitmap, is loaded from the path by
					// ImageUtils.
					if (CommonUtils.isVideoMime(mimeType)
							&& URLUtil.isContentUrl(path)
							&& bitmap != null) {
						imageView.setImageBitmap(bitmap);
					} else {
						ImageUtils.loadImage(imageView,
								path, true, false, width, width);
					}
					// Overlay and GIF badge are decided from the path's ending alone, so a content
					// URI without an extension shows neither.
					if (path.endsWith(".mp4")) {
						imageView.getHierarchy()
								.setOverlayImage(imageView.getResources()
										.getDrawable(R.drawable.reply_video_overlay_play));
					} else {
						imageView.getHierarchy().setOverlayImage(null);
					}
					if (path.endsWith(".gif")) {
						gifIndicator.setVisibility(View.VISIBLE);
					} else {
						gifIndicator.setVisibility(View.GONE);
					}
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
					params.gravity = Gravity.CENTER_VERTICAL;
					// Only items after the first get the negative left margin, so each one
					// slightly overlaps the previous one while the first stays flush with the
					// padding.
					if (photoContainer.getChildCount() > 0) {
						params.leftMargin = (int) Logger.toPixels(ReplyUploadPicsLayout.this, TypedValue.COMPLEX_UNIT_DIP, -5.0f);
					}
					photoContainer.addView(parent, params);
					setVisibility(VISIBLE);
				});
		disposables.add(disposable);
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		disposables.dispose();
	}

	/**
	 * Called from every constructor. Builds the LinearLayout → HorizontalScrollView →
	 * photoContainer chain that addUris fills.
	 */
	public final void init() {
		scrollView = new HorizontalScrollView(getContext());
		addView(scrollView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
		photoContainer = new LinearLayout(getContext());
		photoContainer.setOrientation(LinearLayout.HORIZONTAL);
		// 横向padding 7dip
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7,
				getResources().getDisplayMetrics());
		photoContainer.setPadding(padding, 0, padding, 0);

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.CENTER_VERTICAL;
		scrollView.addView(photoContainer, params);
		photos = new ArrayList<>();
	}

	public boolean isEmpty() {
		return photos.isEmpty();
	}

	public Observable<String> getUploadPaths() {
		return prepareUploadPaths(true);
	}

	/**
	 * Runs on whatever thread subscribes, since no scheduler is set here; decoding and file writes
	 * happen inside. With copy false, or for non-images, the original URI is emitted unchanged. An
	 * image whose decode or save fails emits nothing, so the stream can be shorter than photos.
	 */
	public Observable<String> prepareUploadPaths(boolean copy) {
		return Observable.create((ObservableOnSubscribe<String>) emitter -> {
			if (photos.size() > 0) {
				for (int i = 0; i < photos.size(); i++) {
					Photo photo = photos.get(i);
					String path = photo.getUri();

					Context context = getContext();
					String url = photo.getUri();
					// An item counts as an image if either the URL looks like one or the MIME type
					// resolved through the context is an image type.
					boolean isImage = url != null && (AppUtils.isImageUrl(url) || CommonUtils.isImageMime(CommonUtils.getMimeTypeOf(context, url)));

					if (isImage && copy) {
						Bitmap bitmap = null;
						if (URLUtil.isFileUrl(photo.getUri())) {
							bitmap = CreateUploadPicsLayout.decodeScaledBitmap(Uri.parse(photo.getUri()).getPath());
						} else if (URLUtil.isContentUrl(photo.getUri())) {
							bitmap = CreateUploadPicsLayout.decodeUriBitmap(getContext(), Uri.parse(path));
						}
						if (bitmap != null) {
							String outName = FilenameUtils.getName(path);
							// The last segment of a content URI has no extension, so the MIME
							// subtype is added to the name.
							if (URLUtil.isContentUrl(path)) {
								String mimeType = CommonUtils.getMimeTypeOf(getContext(), path);
								if (mimeType != null) {
									String subType = CommonUtils.getMimeSubtype(mimeType);
									if (subType != null) {
										outName = Logger.concat(outName, ".", subType);
									}
								}
							}
							File cacheDir = getContext().getCacheDir();
							File outCacheDir = new File(cacheDir, "upload");
							boolean existed = false;
							// existed is true only when the folder is usable; if mkdir fails,
							// outPath stays null and the photo is dropped.
							if (outCacheDir.exists() && outCacheDir.isDirectory()) {
								existed = true;
							} else if (outCacheDir.mkdir()) {
								existed = true;
							}
							String outPath = null;
							if (existed) {
								File outFile = new File(outCacheDir, outName);
								try {
									ImageUtils.saveBitmapToFile(bitmap, outFile);
									outPath = outFile.getAbsolutePath();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
							if (outPath != null) {
								path = Uri.fromFile(new File(outPath)).toString();
							} else {
								path = null;
							}
						} else {
							path = null;
						}
					}

					if (path != null) {
						emitter.onNext(path);
					}

					Logger.buildMessage("mediaPath: ", path, ", thread:").append(Thread.currentThread().getName()).toString();
				}
			}
			// Completes even when photos is empty, so subscribers always get a terminal event.
			emitter.onComplete();
		});
	}

	/**
	 * Deletes the folder's contents but keeps the folder. An IOException is printed and then
	 * ignored.
	 */
	public static void clearUploadCache(Context context) {
		File cacheDir = context.getCacheDir();
		File outCacheDir = new File(cacheDir, "upload");
		if (outCacheDir.exists() && outCacheDir.isDirectory()) {
			try {
				FileUtils.cleanDirectory(outCacheDir);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

}
