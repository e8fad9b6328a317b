/*
 * Edits an album's title, summary, cover and finished state in a full-width window pinned to the
 * bottom of the screen. onCreate reads the Album parcel from the intent and fills the form.
 * Tapping the cover opens a picker with request code 1001, and onActivityResult fetches the first
 * picked file and hands it, with its path, to EditCoverConsumer while a dialog shows. Submit
 * validates the fields, writes them back into the same Album object and posts an update whose
 * "album_info" node is parsed as an Album for EditAlbumCallback. The static accessors return the
 * album, the cover views and the destroyed flag for a given instance, and subscription holds the
 * cover fetch so onDestroy can dispose it.
 */
package com.community.app.views.album;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioButton;

import com.community.app.net.bean.Album;
import com.facebook.drawee.view.SimpleDraweeView;
import com.xb.community.R;

import app.net.http.CommonParams;
import app.net.http.JsonResponseParser;
import app.ui.BaseActivity;
import app.util2.AppUtils;
import app.common.util.CommonUtils;
import app.album.edit.EditAlbumCallback;
import app.album.edit.EditCoverConsumer;
import app.util.Logger;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class EditAlbumActivity extends BaseActivity implements View.OnClickListener {
    public EditText titleEdit;
    public EditText summaryEdit;
    public View coverContainer;
    public SimpleDraweeView coverImage;
    public View changeCoverView;
    public View addCoverView;
    public RadioButton unfinishedRadio;
    public RadioButton finishedRadio;
    /**
     * Album parceled in by createIntent. The form edits this same instance, so a submit changes it
     * before the request is posted.
     */
    public Album album;
    /**
     * Pending cover-file fetch started in onActivityResult. onDestroy disposes and clears it so
     * nothing is delivered to a destroyed screen.
     */
    public Disposable subscription;

    public static Album getAlbum(EditAlbumActivity activity) {
        return activity.album;
    }

    public static SimpleDraweeView getCoverImage(EditAlbumActivity activity) {
        return activity.coverImage;
    }

    public static View getChangeCoverView(EditAlbumActivity activity) {
        return activity.changeCoverView;
    }

    public static View getAddCoverView(EditAlbumActivity activity) {
        return activity.addCoverView;
    }

    /**
     * This and readDestroyedFlag both return the inherited destroyed flag unchanged.
     */
    public static boolean isDestroyed(EditAlbumActivity activity) {
        return activity.destroyed;
    }

    public static boolean readDestroyedFlag(EditAlbumActivity activity) {
        return activity.destroyed;
    }

    public static Intent createIntent(Context context, Album album) {
        Intent intent = new Intent(context, EditAlbumActivity.class);
        // Stored as a parcelable extra under "extra.album", the key onCreate reads back with
        // getParcelableExtra.
        intent.putExtra("extra.album", album);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Precondition: the intent must carry the album, because it is dereferenced below without
        // a null check.
        album = getIntent().getParcelableExtra("extra.album");

        Window window = getWindow();
        // A transparent background plus the full-width, bottom-gravity params below make the
        // activity show as a sheet at the bottom of the screen.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(window.getAttributes());

        // The height is the AppUtils.getNavigationBarHeight result minus 58dp in pixels. At
        // density 3, 58dp is 174px, so 2000 gives 1826; the int cast truncates any fraction.
        int dialogHeight = (int) (AppUtils.getNavigationBarHeight(this)
                - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 58, getResources().getDisplayMetrics()));

        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = dialogHeight;
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
        // Tapping outside the shortened window finishes the activity.
        setFinishOnTouchOutside(true);

        setContentView(R.layout.activity_album_edit);
        titleEdit = findViewById(R.id.edt_album_title);
        summaryEdit = findViewById(R.id.edt_album_summary);
        coverContainer = findViewById(R.id.cover);
        coverImage = findViewById(R.id.sdv_cover);
        changeCoverView = findViewById(R.id.change_cover);
        addCoverView = findViewById(R.id.add_cover);
        unfinishedRadio = findViewById(R.id.rb_finish_false);
        finishedRadio = findViewById(R.id.rb_finish_true);

        coverContainer.setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);

        titleEdit.setText(album.getTitle());
        summaryEdit.setText(album.getSummary());
        // A non-empty cover URL loads the image and shows the change hint; otherwise the add hint
        // shows. INVISIBLE keeps the hidden hint's space in the layout.
        if (!TextUtils.isEmpty(album.getCover())) {
            AppUtils.loadImage(coverImage, album.getCover(), true, true, 0, 0);
            changeCoverView.setVisibility(View.VISIBLE);
            addCoverView.setVisibility(View.INVISIBLE);
        } else {
            changeCoverView.setVisibility(View.INVISIBLE);
            addCoverView.setVisibility(View.VISIBLE);
        }

        if (album.isFinished()) {
            finishedRadio.setChecked(true);
        } else {
            unfinishedRadio.setChecked(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (subscription != null) {
            subscription.dispose();
            subscription = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit: {
                // Fields are checked in the order title, summary, cover. The first failure shows
                // its message and returns, so no request is sent.
                String title = Logger.getTrimmedText(titleEdit);
                if (TextUtils.isEmpty(title)) {
                    Logger.showFieldError(this, R.string.album_edit_album_title_hint, this, 0);
                    return;
                }
                String summary = Logger.getTrimmedText(summaryEdit);
                if (TextUtils.isEmpty(summary)) {
                    Logger.showFieldError(this, R.string.album_edit_album_summary_hint, this, 0);
                    return;
                }
                // The cover is checked on the album object, not on a view, so a newly picked cover
                // counts only once album.getCover() is non-empty.
                if (TextUtils.isEmpty(album.getCover())) {
                    Logger.showFieldError(this, R.string.album_edit_album_cover_empty, this, 0);
                    return;
                }

                album.setTitle(title);
                album.setSummary(summary);
                // The finished state is sent as 1 when the finished radio is checked, else 0.
                album.setIsFinished(finishedRadio.isChecked() ? 1 : 0);
                showVersionDialog(null, false);
                EditAlbumCallback callback = new EditAlbumCallback(this);
                CommonParams request = new CommonParams("https://service.example/api/album/update");
                // Every parameter is read back from the album that was just updated above.
                request.params.put("album_id", album.getAlbumId());
                request.params.put("poster_id", album.getPosterId());
                request.params.put("ba_id", album.getBaId());
                request.params.put("title", album.getTitle());
                request.params.put("summary", album.getSummary());
                request.params.put("cover", album.getCover());
                request.params.put("is_finished", album.getIsFinished());
                request.params.put("chapter_cnt", album.getChapterCnt());
                AppUtils.post(request.url, request.toJson().toString(),
                        new JsonResponseParser(Album.class, "album_info"), callback);
                break;
            }
            case R.id.cancel: {
                onBackPressed();
                break;
            }
            case R.id.cover: {
                // Request code 1001 must match the case handled in onActivityResult.
                CommonUtils.pickMediaWithoutCamera(this, true, 0, 1, 1001);
                break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results or results without data are ignored.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        switch (requestCode) {
            case 1001: {
                ArrayList<String> paths = data.getStringArrayListExtra("picker_result");
                if (paths == null || paths.size() <= 0) {
                    return;
                }
                showVersionDialog(null, true);
                // Only the first picked path is used.
                final String outputPath = paths.get(0);
                // The result is observed on the main thread so EditCoverConsumer can work with
                // views. On error only the dialog is dismissed, and the current cover stays.
                subscription = CommonUtils.fetchImageFile(outputPath)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new EditCoverConsumer(this, outputPath), (e) -> this.dismissVersionDialog());
                break;
            }
            default: {
                break;
            }
        }
    }

    // Accessors used by the listener and callback classes of this screen.
}
