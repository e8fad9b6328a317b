/*
 * Shows the device's pictures and videos in a grid and returns the chosen ones as a list of path
 * strings under "picker_result". onCreate runs FolderLoader on an io thread and delivers its
 * output to PhotosLoadedConsumer on the main thread; setupAdapter then fills images from the
 * all-media folder and builds the grid adapter. Single mode ends the screen on the first pick,
 * while multi mode keeps the selection in the adapter. Tapping a photo opens ImageViewerActivity,
 * a video opens VideoActivity and the camera captures a new one, each replying through
 * onActivityResult.
 */
package com.welrirel.photopicker;

import app.photopicker.MediaHelper;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.view.ViewStub;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.photopicker.AddSelectedListener;
import app.photopicker.CancelListener;
import app.photopicker.ConfirmClickListener;
import app.photopicker.DoneClickListener;
import app.photopicker.FolderCache;
import app.photopicker.FolderClickListener;
import app.photopicker.FolderLoader;
import app.photopicker.ItemClickListener;
import app.photopicker.PermissionConsumer;
import app.photopicker.PhotosLoadedConsumer;
import app.photopicker.ScrollListener;
import app.photopicker.ThumbnailConsumer;
import app.photopicker.ThumbnailMapper;
import app.photopicker.TouchListener;
import app.media.photopicker.camera.CameraHelper;
import app.photopicker.util.MediaLimits;
import app.photopicker.model.Folder;
import app.photopicker.model.MediaItem;
import photopicker.ui.FolderAdapter;
import photopicker.ui.PhotoAdapter;
import photopicker.ui.PhotoClickListener;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class PhotoPickerActivity extends Activity implements PhotoAdapter.OnPhotoActionListener {
    /**
     * Cap on the selection, read from "max_num" with 9 as the default and copied into the
     * adapter's maxCount.
     */
    public int maxNum;
    public boolean showCamera = false;
    /**
     * 0 returns a single pick at once through selectSingle; 1 shows the commit button and gives
     * the adapter its own selection list.
     */
    public int selectMode = 0;
    public int extraMode = 0;
    public ProgressDialog progressDialog;
    /**
     * Filled in setupAdapter from the all-media folder; the adapter, the viewer and
     * loadVisibleThumbnails all index into this same list.
     */
    public List<MediaItem> images = new ArrayList<>();
    public Map<String, Folder> folderMap;
    public PhotoAdapter adapter;
    /**
     * Paths returned by finishWithResult; single picks and camera captures are added here
     * directly, while a multi-mode selection is kept in adapter.selectedPaths.
     */
    public ArrayList<String> selectedPaths = new ArrayList<>();
    /**
     * folderInflated guards the one-time ViewStub inflation in showFolderPopup; folderShowing
     * tracks whether the folder panel is visible.
     */
    public boolean folderShowing = false;
    public boolean folderInflated = false;
    public GridView photoGridView;
    public ListView folderListView;
    public FrameLayout folderLayout;
    public TextView folderNameView;
    public TextView commitView;
    /**
     * Key of the all-media folder in folderMap, read from resources in onCreate; static so that
     * the static helpers can use it.
     */
    public static String allFolderName;
    /**
     * Holds the loading and thumbnail subscriptions so onDestroy can dispose of them together.
     */
    public CompositeDisposable disposables = new CompositeDisposable();

    public CameraHelper cameraHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_photo_picker);
        allFolderName = getResources().getString(R.string.all_pic);

        // Missing extras fall back to no camera, single mode, a cap of 9 and extraMode 0.
        showCamera = getIntent().getBooleanExtra("is_show_camera", false);
        selectMode = getIntent().getIntExtra("select_mode", 0);
        maxNum = getIntent().getIntExtra("max_num", 9);
        extraMode = getIntent().getIntExtra("extra_mode", 0);

        // The commit button starts disabled and is enabled by onSelectionChanged once something is
        // chosen.
        if (selectMode == 1) {
            commitView = (TextView) findViewById(R.id.tv_commit);
            commitView.setVisibility(View.VISIBLE);
            commitView.setEnabled(false);
            commitView.setText(R.string.picker_commit);
            commitView.setOnClickListener(new AddSelectedListener(this));
        }
        photoGridView = (GridView) findViewById(R.id.photo_gridview);

        folderNameView = (TextView) findViewById(R.id.floder_name);

        findViewById(R.id.btn_back).setOnClickListener(new DoneClickListener(this));
        photoGridView.setOnScrollListener(new ScrollListener(this));
        // Without mounted external storage the grid stays empty: no loading starts, and
        // progressDialog and cameraHelper remain null, a case that onDestroy and onActivityResult
        // allow for.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            Toast.makeText(this, "No SD card!", Toast.LENGTH_SHORT).show();
            return;
        }

        progressDialog = ProgressDialog.show(this, null, "loading...");
        // Back can cancel the dialog, which goes to CancelListener; touches outside it are
        // ignored.
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnCancelListener(new CancelListener(this));

        // Folder scanning runs on the io scheduler, and its result is delivered on the main
        // thread, where views may be touched.
        Disposable single = Observable.create(new FolderLoader(this))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PhotosLoadedConsumer(this));
        disposables.add(single);

        cameraHelper = new CameraHelper(getApplicationContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing first keeps pending loads and thumbnail jobs from delivering to a destroyed
        // activity.
        disposables.dispose();
        if (progressDialog != null) progressDialog.dismiss();
        PhotoAdapter adapter = this.adapter;
        if (adapter != null) {
            // Every cached bitmap is recycled to free its pixel memory, and the cache is then
            // cleared so that no recycled bitmap can be drawn from it again.
            for (Map.Entry<String, Bitmap> entry : adapter.bitmapCache.entrySet()) {
                entry.getValue().recycle();
            }
            adapter.bitmapCache.clear();
        }
    }

    public final void requestPermissions() {
        com.tbruyelle.rxpermissions2.RxPermissions permissionHelper = new com.tbruyelle.rxpermissions2.RxPermissions(this);
        String[] permissions = {Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // requestEach reports each of the two permissions separately to PermissionConsumer.
        permissionHelper.requestEach(permissions)
                .subscribe(new PermissionConsumer(this));
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {

        // Request codes: 1 is the camera, 11111 the image viewer and 2222 the video screen. A
        // capture ends the picker at once with photoUri as a string; cameraHelper is null here
        // when onCreate stopped early for lack of storage.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (cameraHelper == null)
                cameraHelper = new CameraHelper(getApplicationContext());
            cameraHelper.prepareOutputUri();
            Uri photoUri = cameraHelper.photoUri;
            selectedPaths.add(photoUri.toString());
            finishWithResult();
        } else if(requestCode == 11111 && data != null) {
            // RESULT_OK comes from the viewer's back path with its edited list, which replaces the
            // adapter's selection; without data nothing changes.
            if(resultCode == RESULT_OK){
                adapter.selectedPaths = data.getStringArrayListExtra("picker_result");
                // the commit button's count follows the edited selection
                onSelectionChanged();
            }else {
               // the viewer committed its selection
               Intent intent = new Intent();
               intent.putStringArrayListExtra("picker_result", data.getStringArrayListExtra("picker_result"));
               setResult(Activity.RESULT_OK, intent);
               finish();
            }

        } else if (requestCode == 2222 && resultCode == RESULT_OK && data != null) {
            Intent intent = new Intent();
            intent.putStringArrayListExtra("picker_result", data.getStringArrayListExtra("picker_result"));
            setResult(Activity.RESULT_OK, intent);
            finish();
        }

    }

    /**
     * Hands selectedPaths back to the caller with RESULT_OK and closes.
     */
    public final void finishWithResult() {
        Intent data = new Intent();
        data.putStringArrayListExtra("picker_result", selectedPaths);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Needs folderMap stored first through setFolderMap, with an entry under allFolderName, and
     * needs progressDialog non-null, as onCreate leaves it when loading starts. In multi mode the
     * adapter gets an empty selection and a PhotoClickListener; in single mode it gets neither.
     */
    public static void setupAdapter(final PhotoPickerActivity k) {
        k.progressDialog.dismiss();
        k.images.addAll(k.folderMap.get(allFolderName).items);
        k.adapter = new PhotoAdapter(k.getApplicationContext(), k.images,
                k.photoGridView.getNumColumns(), 3);

        k.adapter.pickMode = k.extraMode;
        k.adapter.setCameraVisible(k.showCamera);
        k.adapter.checkMode = k.selectMode;
        if (k.adapter.checkMode == 1){
            k.adapter.selectedPaths = new ArrayList<>();
            k.adapter.clickListener = new PhotoClickListener(k.adapter);
        }

        k.adapter.maxCount = k.maxNum;
        k.adapter.actionListener = k;
        k.photoGridView.setAdapter(k.adapter);
        List<Folder> folders = new ArrayList<>();
        Set<String> keys = k.folderMap.keySet();

        // the "all pictures" folder goes first and starts selected
        for (String key : keys) {
            if (allFolderName.equals(key)) {
                Folder f = k.folderMap.get(key);
                f.setSelected(true);
                // Insertion at index 0 works whatever the map's order: keys Camera, the all-media
                // name and Screenshots give the all-media folder, Camera, Screenshots, and the
                // others keep the map's iteration order.
                folders.add(0, f);
            } else {
                folders.add(k.folderMap.get(key));
            }
        }

        k.folderNameView.setOnClickListener(new ConfirmClickListener(k, folders));
        k.photoGridView.setOnItemClickListener(new ItemClickListener(k));
    }

    /**
     * Static accessors from here on let listener and loader classes reach this activity; several
     * names lead to the same thing, such as getImages and getMediaList, or finishWithResultFrom
     * and finishWithResult(k).
     */
    public static Map<String, Folder> setFolderMap(PhotoPickerActivity k, Map<String, Folder> map) {
        k.folderMap = map;
        return map;
    }

    public static void openCameraFrom(PhotoPickerActivity k) {
        k.openCamera();
    }

    public static boolean isShowCamera(PhotoPickerActivity k) {
        return k.showCamera;
    }

    public static GridView getPhotoGridView(PhotoPickerActivity k) {
        return k.photoGridView;
    }

    public static TextView getFolderNameView(PhotoPickerActivity k) {
        return k.folderNameView;
    }

    public static ArrayList<String> getSelectedPaths(PhotoPickerActivity k) {
        return k.selectedPaths;
    }

    public static void finishWithResultFrom(PhotoPickerActivity k) {
        k.finishWithResult();
    }

    public static int getMaxNum(PhotoPickerActivity k) {
        return k.maxNum;
    }

    public static void requestPermissionsFrom(PhotoPickerActivity k) {
        k.requestPermissions();
    }

    public static int getExtraMode(PhotoPickerActivity k) {
        return k.extraMode;
    }

    public static List<MediaItem> getImages(PhotoPickerActivity k) {
        return k.images;
    }

    public static PhotoAdapter getAdapter(PhotoPickerActivity k) {
        return k.adapter;
    }

    public static void selectSingleFrom(PhotoPickerActivity k, MediaItem item) {
        k.selectSingle(item);
    }

    /**
     * Ignored for null and in multi mode; in single mode the path is added and the picker returns
     * at once, so the caller gets that one path.
     */
    public final void selectSingle(MediaItem item) {
        if (item == null) return;
        String path = item.path;
        if (this.selectMode == 0) {
            this.selectedPaths.add(path);
            finishWithResult();
        }
    }

    @Override
    public void onPhotoClick(MediaItem item) {

        String path = item.path;

        // Videos open the video screen instead of the viewer, with its next button shown through
        // "extra_next".
        if (MediaHelper.isVideo(item.mimeType)) {
            Intent intent = new Intent(PhotoPickerActivity.this, VideoActivity.class);
            intent.putExtra("extra_url", path);
            intent.putExtra("extra_next", true);
            startActivityForResult(intent, 2222);
            return;
        }

        // Finds the clicked item's index by a case-insensitive path match; null paths compare as
        // empty, and with no match the viewer starts at 0. For example, the sixth item in images
        // gives position 5.
        int position = 0;
        for (int i = 0; i < images.size(); i++) {
            String url = images.get(i).path;
            if (url == null) url = "";
            if (path.equalsIgnoreCase(url)) {
                position = i;
                break;
            }
        }

        if (FolderCache.instance == null) {
            FolderCache.instance = new FolderCache();
        }
        // The list goes to the viewer through the shared FolderCache rather than the Intent;
        // because it is weakly held there, the cache does not keep it alive by itself.
        FolderCache.instance.folders.put("picker_result", new WeakReference<>(images));
        Intent intent = new Intent(PhotoPickerActivity.this, ImageViewerActivity.class);
        intent.putExtra("extra_index", position);
        intent.putExtra("extra_max", maxNum);
        // putStringArrayListExtra takes an ArrayList, hence the cast of the adapter's selection
        // list.
        intent.putStringArrayListExtra("extra_selected", (ArrayList<String>) adapter.selectedPaths);
        startActivityForResult(intent, 11111);
    }

    public final void openCamera() {
        try {
            // Failures do nothing visible: an IOException from building the intent is only logged,
            // a missing camera app is ignored, and in both cases no result arrives.
            Intent captureIntent = cameraHelper.createCaptureIntent();
            startActivityForResult(captureIntent, 1);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (android.content.ActivityNotFoundException anfe) {
            // no camera app available
        }
    }

    /**
     * Depends on folderLayout, which exists only after showFolderPopup's first inflation.
     */
    public final void toggleFolder() {
        if (folderShowing) {
            folderLayout.setVisibility(View.GONE);
            folderShowing = false;
        } else {
            folderLayout.setVisibility(View.VISIBLE);
            folderShowing = true;
        }
    }

    public static void showFolderPopup(PhotoPickerActivity k, List<Folder> folders) {

        // A ViewStub can be inflated only once and then leaves the hierarchy, so the views,
        // adapter and listeners are set up on the first call only; later calls just toggle.
        if (!k.folderInflated) {
            ViewStub stub = (ViewStub) k.findViewById(R.id.floder_stub);
            stub.inflate();

            k.folderLayout = (FrameLayout) k.findViewById(R.id.fl_folder);
            View dimView = k.findViewById(R.id.dim_layout);
            k.folderListView = (ListView) k.findViewById(R.id.listview_floder);

            FolderAdapter folderAdapter = new FolderAdapter(k, folders);
            k.folderListView.setAdapter(folderAdapter);
            k.folderListView.setOnItemClickListener(new FolderClickListener(k,folders,folderAdapter));
            dimView.setOnTouchListener(new TouchListener(k));

            k.folderInflated = true;
        }

        k.toggleFolder();
    }

    // The names the picker's listeners and loaders call (app.photopicker.*).
    public static PhotoAdapter getPhotoAdapter(PhotoPickerActivity k) {
        return k.adapter;
    }

    public static ArrayList<String> getResultList(PhotoPickerActivity k) {
        return k.selectedPaths;
    }

    public static void finishWithResult(PhotoPickerActivity k) {
        k.finishWithResult();
    }

    /** Asks for the camera and storage permissions first; onPermissionGranted opens the camera. */
    public static void openCamera(PhotoPickerActivity k) {
        // requestPermissions can also be reached through requestPermissionsFrom, so this flag
        // marks that a grant should lead to the camera.
        k.cameraRequested = true;
        k.requestPermissions();
    }

    public boolean cameraRequested;

    public static void onPermissionGranted(PhotoPickerActivity k) {
        if (k.cameraRequested
                && k.checkSelfPermission(Manifest.permission.CAMERA) == android.content.pm.PackageManager.PERMISSION_GRANTED) {
            // Cleared before opening so that a later grant does not start the camera again;
            // without CAMERA permission the flag stays set.
            k.cameraRequested = false;
            k.openCamera();
        }
    }

    @SuppressWarnings("unchecked")
    public static void confirmSelection(PhotoPickerActivity k, List folders) {
        showFolderPopup(k, (List<Folder>) folders);
    }

    public static List<MediaItem> getMediaList(PhotoPickerActivity k) {
        return k.images;
    }

    public static boolean isCameraEnabled(PhotoPickerActivity k) {
        return k.showCamera;
    }

    public static GridView getGridView(PhotoPickerActivity k) {
        return k.photoGridView;
    }

    public static void toggleFolderList(PhotoPickerActivity k) {
        k.toggleFolder();
    }

    /** 0 pictures, 1 videos, otherwise both ("extra_mode"). */
    public static int getMediaType(PhotoPickerActivity k) {
        return k.extraMode;
    }

    public static int getMaxCount(PhotoPickerActivity k) {
        return k.maxNum;
    }

    public static void selectItem(PhotoPickerActivity k, MediaItem item) {
        k.selectSingle(item);
    }

    @SuppressWarnings("unchecked")
    public static void setFolders(PhotoPickerActivity k, Map map) {
        setFolderMap(k, (Map<String, Folder>) map);
    }

    public static void onFoldersLoaded(PhotoPickerActivity k) {
        setupAdapter(k);
    }

    public static void toggleFolderFrom(PhotoPickerActivity k) {
        k.toggleFolder();
    }

    /**
     * Needs the adapter built by setupAdapter. The range is inclusive; with no visible children
     * the last position is one below the first, so the loop reads nothing.
     */
    public static void loadVisibleThumbnails(PhotoPickerActivity k) {
        int first = k.photoGridView.getFirstVisiblePosition();
        int last = k.photoGridView.getLastVisiblePosition();

        // collect visible videos whose thumbnails are not cached yet
        List<String> list = new ArrayList<>();
        for (int i = first; i <= last; i++) {
            MediaItem m = k.images.get(i);
            if (MediaHelper.isVideo(m.mimeType)) {
                // Only content URLs missing from the adapter's bitmapCache are queued.
                if (URLUtil.isContentUrl(m.path) && !k.adapter.bitmapCache.containsKey(m.path))
                    list.add(m.path);
            }
        }
        if (list.size() > 0) {
            String[] paths = list.toArray(new String[0]);
            // Thumbnails are a third of the screen width, e.g. 360 px on a 1080 px screen; flatMap
            // runs at most 4 ThumbnailMapper calls at once, and results arrive on the main thread.
            int width = k.getResources().getDisplayMetrics().widthPixels / 3;
            Disposable single = Observable.fromArray(paths)
                    .flatMap(new ThumbnailMapper(k, width), 4).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ThumbnailConsumer(k));
            k.disposables.add(single);
        }
    }

    /**
     * Opens the system settings page of the given package. FLAG_ACTIVITY_NEW_TASK lets a
     * non-Activity context start it, and any launch failure returns false.
     */
    public static boolean openAppSettings(Context context, String packageName) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", packageName, null);
        intent.setData(uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void onSelectionChanged() {
        // Reads the adapter's selection, not selectedPaths; commitView is assigned only in multi
        // mode.
        List<String> selectedPaths = adapter.selectedPaths;

        if (selectedPaths != null && selectedPaths.size() > 0) {
            commitView.setEnabled(true);
            // Three chosen shows the picker_commit text followed by "(3)"; an empty or null
            // selection disables the button and restores the plain label.
            commitView.setText(getResources().getString(R.string.picker_commit) + "(" + selectedPaths.size() + ")");
        } else {
            commitView.setEnabled(false);
            commitView.setText(R.string.picker_commit);
        }

        if (selectedPaths.size() > 0) {
            commitView.setEnabled(true);
        } else {
            commitView.setEnabled(false);
        }
        // Redraws the grid so that each item's check state follows the new selection.
        adapter.notifyDataSetChanged();
    }

    /**
     * Writes positive limits into the static MediaLimits, shared by the whole process; zero or
     * negative values keep the current ones. The Intent carries no extras, so onCreate's defaults
     * apply.
     */
    public static Intent newIntent(Context context, int maxCount, int maxWidth, int maxHeight) {
        if (maxCount > 0) MediaLimits.maxCount = maxCount;
        if (maxWidth > 0) MediaLimits.maxWidth = maxWidth;
        if (maxHeight > 0) MediaLimits.maxHeight = maxHeight;
        return new Intent(context, PhotoPickerActivity.class);
    }

}
