/*
 * Shows a bottom-anchored form that sends the post from the intent into an album as a chapter,
 * with an album choice, a chapter number, a title and a cover image. On create it fills a spinner
 * from the parallel lists albums and albumTitles, whose entry 0 is a null album paired with the
 * select prompt. It then requests the album list through CommunityApi with an AlbumListCallback.
 * The add-album button opens AddAlbumActivity with request code 1032, after which the returned
 * album is appended and selected and the list is fetched again. The cover follows the same picker
 * and fetchImageFile path as album creation, using ChapterCoverConsumer. Submitting validates
 * album, number, title and cover in that order, then posts the chapter with Logger.post expecting
 * an EmptyResult, handled by AddChapterCallback.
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
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.community.app.net.bean.Album;
import com.facebook.drawee.view.SimpleDraweeView;
import com.xb.community.R;
import com.xb.topnews.net.bean.EmptyResult;

import app.net.http.CommonParams;
import app.ui.BaseActivity;
import app.util2.AppUtils;
import app.util.Logger;
import app.common.util.CommonUtils;
import app.prefs.AppPrefs;
import app.album.edit.AddAlbumDialogListener;
import app.album.edit.AddChapterCallback;
import app.album.edit.AlbumListCallback;
import app.album.edit.ChapterCoverConsumer;
import app.album.edit.ChapterSpinnerListener;

import app.community.util.CommunityApi;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class AddAlbumChapterActivity extends BaseActivity implements View.OnClickListener {
    
    public long baId;
    public long postId;
    public Spinner albumSpinner;
    public EditText indexInput;
    public EditText titleInput;
    public View coverView;
    public SimpleDraweeView coverImage;
    public View changeCoverView;
    public View addCoverView;
    public String coverUrl;
    /**
     * Kept index-aligned with albumTitles and with the spinner positions; anything that adds or
     * removes albums must change both lists and notify albumAdapter.
     */
    public List<Album> albums;
    public List<String> albumTitles;
    public ArrayAdapter albumAdapter;
    /**
     * Set by onActivityResult and through setSelectedAlbum; submit reads the spinner position
     * instead of this field.
     */
    public Album selectedAlbum;
    public Disposable requestDisposable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baId = getIntent().getLongExtra("extra.ba_id", 0);
        // Both ids default to 0 when an extra is missing; baId feeds the album list request and
        // the add-album screen, and postId goes into the submitted chapter.
        postId = getIntent().getLongExtra("extra.post_id", 0);

        final Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(window.getAttributes());
        int dialogHeight = (int) (AppUtils.getNavigationBarHeight(this) - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 58, getResources().getDisplayMetrics()));
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = dialogHeight;
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
        setFinishOnTouchOutside(true);
        setContentView(R.layout.activity_add_album_chapter);
        albumSpinner = findViewById(R.id.spinner_albums);
        indexInput = findViewById(R.id.edt_chapter_index);
        titleInput = findViewById(R.id.edt_chapter_title);
        coverView = findViewById(R.id.cover);
        coverImage = findViewById(R.id.sdv_cover);
        changeCoverView = findViewById(R.id.change_cover);
        addCoverView = findViewById(R.id.add_cover);

        albums = new ArrayList<>();
        albumTitles = new ArrayList<>();
        // The null placeholder at position 0 pairs with the select prompt, so leaving the spinner
        // on the prompt makes submit show the select toast.
        albums.add(null);
        albumTitles.add(getString(R.string.album_add_chapter_select));
        albumAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, albumTitles);
        albumAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        albumSpinner.setAdapter(albumAdapter);

        coverView.setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.add_album).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        albumSpinner.setOnItemSelectedListener(new ChapterSpinnerListener(this));

        changeCoverView.setVisibility(View.INVISIBLE);

        // Runs on every create and again after an album is added; results go to AlbumListCallback,
        // which can reach the lists and adapter through the static accessors.
        CommunityApi.getAlbumList(baId, AppPrefs.getJacketId(), 1, 100, new AlbumListCallback(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1032 && resultCode == RESULT_OK) {
            if (data != null) {
                Album album = data.getParcelableExtra("extra.album");
                // The new album goes to the end of both lists, so after notifying the adapter its
                // position is getCount() - 1; with the prompt and two loaded albums it lands at
                // position 3.
                albums.add(album);
                albumTitles.add(album.getTitle());
                albumAdapter.notifyDataSetChanged();
                albumSpinner.setSelection(albumAdapter.getCount() - 1);
                selectedAlbum = album;
            } else {
                // A successful result without data clears selectedAlbum, while the spinner keeps
                // whatever position it had.
                selectedAlbum = null;
            }
            // The list is requested again after any successful add-album result, with or without
            // data.
            CommunityApi.getAlbumList(baId, AppPrefs.getJacketId(), 1, 100, new AlbumListCallback(this));
        }
        // This second check covers the cover picker; request code 1032 falls through the switch
        // without effect.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case 1001: {
                    ArrayList<String> list = data.getStringArrayListExtra("picker_result");
                    if (list != null && list.size() > 0) {
                        showVersionDialog(null, true);
                        // Only the first picked item is fetched; a failure only closes the dialog
                        // and leaves coverUrl as it was.
                        requestDisposable = CommonUtils.fetchImageFile(list.get(0)).observeOn(AndroidSchedulers.mainThread()).subscribe(new ChapterCoverConsumer(this, list.get(0)), (e) -> this.dismissVersionDialog());
                    }
                    break;
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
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
            case R.id.add_album:
                startActivityForResult(AddAlbumActivity.createIntent(this, baId), 1032);
                break;
            case R.id.btn_submit:
                // The position is bounds-checked because getSelectedItemPosition can return a
                // value outside the lists, such as -1 when nothing is selected.
                final int albumId = albumSpinner.getSelectedItemPosition();
                Album album;
                if (albumId >= 0 && albumId < albums.size()) {
                    album = albums.get(albumId);
                } else {
                    album = null;
                }
                if (album == null) {
                    Logger.showToast(this, R.string.album_add_chapter_select, this, Toast.LENGTH_SHORT);
                } else {
                    String index = Logger.getInputText(indexInput);
                    int indexVal;
                    // Anything that is not a plain integer, including text, an empty field or a
                    // value past Integer.MAX_VALUE, becomes -1; so "abc", "0" and "-2" are all
                    // rejected and "3" is accepted.
                    try {
                        indexVal = Integer.parseInt(index);
                    } catch (Exception e) {
                        indexVal = -1;
                    }
                    if (indexVal <= 0) {
                        Logger.showToast(this, R.string.album_add_chapter_index_no_zero, this, Toast.LENGTH_SHORT);
                    } else {
                        String title = Logger.getInputText(titleInput);
                        if (TextUtils.isEmpty(title)) {
                            Logger.showToast(this, R.string.album_add_chapter_title_hint, this, Toast.LENGTH_SHORT);
                        } else if (TextUtils.isEmpty(coverUrl)) {
                            Logger.showToast(this, R.string.album_add_chapter_cover_empty, this, Toast.LENGTH_SHORT);
                        } else {
                            // The dialog is shown before posting; chapter_index is sent as an
                            // Integer and the two ids as Long.
                            showVersionDialog(null, false);
                            AddChapterCallback callback = new AddChapterCallback(this);
                            CommonParams request = new CommonParams("https://forum.example/api/album/add_chapter");
                            Long postIdValue = postId;
                            request.paramMap.put("post_id", postIdValue);
                            Long albumIdValue = album.getAlbumId();
                            request.paramMap.put("album_id", albumIdValue);
                            Integer chapterIndex = indexVal;
                            request.paramMap.put("chapter_index", chapterIndex);
                            request.paramMap.put("chapter_title", title);
                            request.paramMap.put("chapter_cover", coverUrl);
                            Logger.post(EmptyResult.class, request.url, request.toJson().toString(), callback);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * The positive button's action is left to AddAlbumDialogListener; loadAlbums at the end is the
     * static route other classes use to show this dialog.
     */
    public final void showNoAlbumDialog() {

        new AlertDialog.Builder(this)
                .setMessage(R.string.album_add_chapter_no_album)
                .setPositiveButton(R.string.album_add_chapter_no_album_sure, new AddAlbumDialogListener(this))
                .show();
    }

    public static Intent createIntent(Context context, long baId, long postId) {
        // Reuses Logger.newIntent for ba_id and adds post_id on top, matching the two extras read
        // in onCreate.
        Intent intent = Logger.newIntent(context, AddAlbumChapterActivity.class, "extra.ba_id", baId);
        intent.putExtra("extra.post_id", postId);
        return intent;
    }

    // Accessors used by the listener and callback classes of this screen.
    public static View getAddCoverView(AddAlbumChapterActivity owner) { return owner.addCoverView; }
    public static ArrayAdapter getAlbumAdapter(AddAlbumChapterActivity owner) { return owner.albumAdapter; }
    public static Spinner getAlbumSpinner(AddAlbumChapterActivity owner) { return owner.albumSpinner; }
    public static List<String> getAlbumTitles(AddAlbumChapterActivity owner) { return owner.albumTitles; }
    public static List<Album> getAlbums(AddAlbumChapterActivity owner) { return owner.albums; }
    public static long getBaId(AddAlbumChapterActivity owner) { return owner.baId; }
    public static View getChangeCoverView(AddAlbumChapterActivity owner) { return owner.changeCoverView; }
    public static SimpleDraweeView getCoverImage(AddAlbumChapterActivity owner) { return owner.coverImage; }
    public static String getCoverUrl(AddAlbumChapterActivity owner) { return owner.coverUrl; }
    public static Album getSelectedAlbum(AddAlbumChapterActivity owner) { return owner.selectedAlbum; }
    public static void setCoverUrl(AddAlbumChapterActivity owner, String value) { owner.coverUrl = value; }
    public static void setSelectedAlbum(AddAlbumChapterActivity owner, Album value) { owner.selectedAlbum = value; }
    public static boolean isDestroyed(AddAlbumChapterActivity owner) { return owner.destroyed; }
    public static void loadAlbums(AddAlbumChapterActivity owner) { owner.showNoAlbumDialog(); }
}
