/*
 * Shows a bottom-anchored form for creating an album under the ba id passed in the intent, with a
 * title, a summary and a cover image. Tapping the cover opens the media picker with request code
 * 1001. Its result starts CommonUtils.fetchImageFile on the first picked item and hands the
 * outcome to CreateAlbumConsumer. Submitting checks the three fields and posts them with
 * AppPrefs.getJacketId to the album create endpoint, parsing the album_info part of the reply as
 * an Album for AddAlbumCallback. The pending image subscription is disposed in onDestroy.
 */
package com.community.app.views.album;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.community.app.net.bean.Album;
import com.facebook.drawee.view.SimpleDraweeView;
import com.xb.community.R;

import app.net.http.CommonParams;
import app.net.http.JsonResponseParser;
import app.ui.BaseActivity;
import app.util2.AppUtils;
import app.util.Logger;
import app.common.util.CommonUtils;
import app.prefs.AppPrefs;
import app.album.edit.AddAlbumCallback;
import app.album.edit.CreateAlbumConsumer;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class AddAlbumActivity extends BaseActivity implements View.OnClickListener {

    public EditText titleInput;
    public EditText summaryInput;
    public View coverView;
    public SimpleDraweeView coverImage;
    public View changeCoverView;
    public View addCoverView;
    public long baId;
    public String coverUrl;
    public Disposable requestDisposable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives 0, which is then sent unchanged as ba_id on submit.
        baId = getIntent().getLongExtra("extra.ba_id", 0);

        final Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(window.getAttributes());
        // The window height is AppUtils.getNavigationBarHeight minus 58dp in pixels; at density 3,
        // 58dp is 174px, so a returned 2000 gives a 1826px window pinned to the bottom.
        int dialogHeight = (int) (AppUtils.getNavigationBarHeight(this) - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 58, getResources().getDisplayMetrics()));
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = dialogHeight;
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
        // Together with the transparent background, a tap outside the shortened window finishes
        // the activity.
        setFinishOnTouchOutside(true);
        setContentView(R.layout.activity_album_add);

        titleInput = findViewById(R.id.edt_album_title);
        summaryInput = findViewById(R.id.edt_album_summary);
        coverView = findViewById(R.id.cover);
        coverImage = findViewById(R.id.sdv_cover);
        changeCoverView = findViewById(R.id.change_cover);
        addCoverView = findViewById(R.id.add_cover);
        coverView.setOnClickListener(this);
        // Hidden at start because no cover has been chosen yet; getChangeCoverView exposes it to
        // the classes that process the picked image.
        changeCoverView.setVisibility(View.INVISIBLE);

        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (data != null) {
                switch (requestCode) {
                    case 1001: {
                        ArrayList<String> list = data.getStringArrayListExtra("picker_result");
                        if (list != null && list.size() > 0) {
                            showVersionDialog(null, true);
                            String uriString = list.get(0);
                            // The error handler only closes the dialog, so a failed fetch leaves
                            // coverUrl unchanged and submit keeps rejecting a missing cover.
                            requestDisposable = CommonUtils.fetchImageFile(uriString).observeOn(AndroidSchedulers.mainThread()).subscribe(new CreateAlbumConsumer(this, uriString), (e) -> this.dismissVersionDialog());
                        }
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing stops the image subscription from delivering to CreateAlbumConsumer after the
        // activity is gone.
        if (requestDisposable != null) {
            requestDisposable.dispose();
            requestDisposable = null;
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.cover:
                CommonUtils.pickMediaWithoutCamera(this, true, 0, 1, 1001);
                break;
            case R.id.cancel:
                onBackPressed();
                break;
            case R.id.btn_submit:
                // Checks run in the order title, summary, cover, and only the first failure gets a
                // toast; e.g. with an empty title and no cover, only the title hint shows.
                String title = Logger.getInputText(titleInput);
                if (TextUtils.isEmpty(title)) {
                    Logger.showToast(this, R.string.album_edit_album_title_hint, this, Toast.LENGTH_SHORT);
                } else {
                    String summary = Logger.getInputText(summaryInput);
                    if (TextUtils.isEmpty(summary)) {
                        Logger.showToast(this, R.string.album_edit_album_summary_hint, this, Toast.LENGTH_SHORT);
                    } else if (TextUtils.isEmpty(coverUrl)) {
                        Logger.showToast(this, R.string.album_edit_album_cover_empty, this, Toast.LENGTH_SHORT);
                    } else {
                        // The dialog is shown before the request starts; hideProgress at the end
                        // is the public way to close it.
                        showVersionDialog(null, false);
                        AddAlbumCallback callback = new AddAlbumCallback(this);
                        CommonParams request = new CommonParams("https://forum.example/api/album/create");
                        Long posterId = AppPrefs.getJacketId();
                        request.paramMap.put("poster_id", posterId);
                        Long baIdValue = baId;
                        request.paramMap.put("ba_id", baIdValue);
                        request.paramMap.put("title", title);
                        request.paramMap.put("summary", summary);
                        request.paramMap.put("cover", coverUrl);
                        AppUtils.postRequest(request.url, request.toJson().toString(), new JsonResponseParser(Album.class, "album_info"), callback);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds the intent that AddAlbumChapterActivity starts for result with request code 1032.
     */
    public static Intent createIntent(Context context, long baId) {
        return Logger.newIntent(context, AddAlbumActivity.class, "extra.ba_id", baId);
    }

    // Accessors used by the listener and callback classes of this screen.
    public static View getAddCoverView(AddAlbumActivity owner) { return owner.addCoverView; }
    public static View getChangeCoverView(AddAlbumActivity owner) { return owner.changeCoverView; }
    public static SimpleDraweeView getCoverImage(AddAlbumActivity owner) { return owner.coverImage; }
    public static void setCoverUrl(AddAlbumActivity owner, String value) { owner.coverUrl = value; }
    public static boolean isDestroyed(AddAlbumActivity owner) { return owner.destroyed; }
    public void hideProgress() { dismissVersionDialog(); }
}
