/*
 * Robolectric tests of the photo picker. Each test seeds a fake media store and opens the picker
 * through CommonUtils from a bare activity, with request code 1001. It then waits until the grid
 * shows cells and drives grid cells, the folder list, the image viewer, the video screen or the
 * camera intent. Every test ends by reading the "picker_result" string list that an activity
 * returns. The helpers turn adapter positions into visible child views, so every position a test
 * uses must be on screen. The fields keep the store and the URI strings of the seeded items for
 * later comparisons.
 */
package com.welrirel.photopicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.community.app.AppTestRunner;
import com.community.app.DeviceMediaStore;
import com.community.app.SeedLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.common.util.CommonUtils;
import app.photopicker.model.MediaItem;

@RunWith(AppTestRunner.class)
public class PhotoPickerActivityTest {
    private DeviceMediaStore mediaStore;
    private Activity editor;
    /**
     * The file URI strings of the two seeded pictures, as the picker reports them; clip stays the
     * store's row Uri, which is how the video appears in the picker's paths.
     */
    private String beach;
    private String cat;
    private Uri clip;

    /** The device (storage mounted) holds two pictures in two folders and a ten-second video. */
    private void deviceWithMedia() throws Exception {
        SeedLogin.asMinh();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        mediaStore = DeviceMediaStore.install();
        // Times 1000, 1500 and 2000 give a newest-first order of cat, clip, beach, which is the
        // order every expected list in these tests assumes.
        beach = Uri.fromFile(file(mediaStore.addImage("beach.png", "Camera", 1000, new byte[]{1, 2, 3}))).toString();
        clip = mediaStore.addVideo("clip.mp4", "Camera", 1500, 10_000, new byte[]{4, 5, 6});
        cat = Uri.fromFile(file(mediaStore.addImage("cat.png", "Pets", 2000, new byte[]{7, 8}))).toString();
        // The read permission is granted before any picker opens, so loading runs without a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // A plain activity that only acts as the caller; picker() takes the intent it started for
        // a result.
        editor = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private File file(Uri row) {
        return mediaStore.file(row);
    }

    /** The picker an editor opens (its request 1001), its media listed. */
    private PhotoPickerActivity picker() throws Exception {
        // Consumes the next started-for-result intent of the editor, so it must be called once per
        // picker launch.
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(1001, request.requestCode);
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, request.intent).setup().get();
        // Loading is asynchronous; the wait ends only once the adapter exists and the grid has
        // laid out at least one cell.
        assertTrue(SeedLogin.waitFor(() -> picker.adapter != null && picker.photoGridView.getChildCount() > 0));
        return picker;
    }

    private static List<String> paths(PhotoPickerActivity picker) {
        List<String> paths = new ArrayList<>();
        for (MediaItem item : picker.images) {
            // Camera placeholders have no real path, so they are recorded as "camera" and
            // expectations can place them by position.
            paths.add(item.camera ? "camera" : item.path);
        }
        return paths;
    }

    private static View cell(PhotoPickerActivity picker, int position) {
        GridView grid = picker.photoGridView;
        // getChildAt counts from the first visible row, so the first visible position is
        // subtracted; a position off screen yields null.
        return grid.getChildAt(position - grid.getFirstVisiblePosition());
    }

    private static void tap(PhotoPickerActivity picker, int position) {
        // Goes through the grid's item-click listener, which is how whole-cell taps (single pick,
        // camera) are delivered, unlike clicks on a cell's child views.
        picker.photoGridView.performItemClick(cell(picker, position), position, position);
    }

    private static List<String> result(Activity activity) {
        return shadowOf(activity).getResultIntent().getStringArrayListExtra("picker_result");
    }

    @Test
    public void aSinglePickReturnsTheTappedPhoto() throws Exception {
        deviceWithMedia();
        // the profile editor picks one picture for the avatar
        CommonUtils.pickMediaWithoutCamera(editor, true, 0, 1, 1001);
        PhotoPickerActivity picker = picker();

        // pictures only, newest first, after the camera entry
        assertEquals(Arrays.asList("camera", cat, beach), paths(picker));
        // With a maximum of one there is no Done button; the tap alone must finish the picker.
        assertEquals(View.GONE, picker.findViewById(R.id.tv_commit).getVisibility());
        // Position 1 is cat, because position 0 is the camera entry.
        tap(picker, 1);

        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(Arrays.asList(cat), result(picker));
    }

    @Test
    public void aMultiPickStopsAtTheMaxAndReturnsThePicks() throws Exception {
        deviceWithMedia();
        // a reply picks up to two pictures or videos
        CommonUtils.pickMediaWithCamera(editor, true, 1, 2, 1001);
        PhotoPickerActivity picker = picker();
        // This call lists videos too, so clip sits between cat and beach by its time.
        assertEquals(Arrays.asList("camera", cat, clip.toString(), beach), paths(picker));
        TextView commit = picker.findViewById(R.id.tv_commit);
        assertFalse(commit.isEnabled());

        // Beach (position 3) is picked before cat (position 1), so the selection order is beach
        // then cat, and cat's check mark shows 2.
        cell(picker, 3).findViewById(R.id.fl_check_mark).performClick();
        cell(picker, 1).findViewById(R.id.fl_check_mark).performClick();
        assertEquals("Done(2)", commit.getText().toString());
        assertTrue(commit.isEnabled());
        // The selected state may arrive after the click, so the wait comes before the badge text
        // is read.
        SeedLogin.waitFor(() -> cell(picker, 1).findViewById(R.id.checkmark).isSelected());
        assertEquals("2", ((TextView) cell(picker, 1).findViewById(R.id.checkmark)).getText().toString());

        // A third pick (the clip) goes past the maximum of 2: it is refused with a toast and the
        // selection is unchanged.
        cell(picker, 2).findViewById(R.id.fl_check_mark).performClick();
        assertEquals("You can pick at most 2 items", SeedLogin.latestToast());
        assertEquals(Arrays.asList(beach, cat), picker.adapter.selectedPaths);

        // The result lists the paths in the order they were picked, not in grid order.
        commit.performClick();
        assertEquals(Arrays.asList(beach, cat), result(picker));
    }

    @Test
    public void aMultiPickTakesAPhotoOverTheVideoSizeLimit() throws Exception {
        deviceWithMedia();
        // a 60 MB poster, over the 50 MB a video may have
        Uri poster = mediaStore.addImage("poster.png", "Camera", 3000, new byte[]{5});
        ContentValues size = new ContentValues();
        // 60 × 1024 × 1024 = 62,914,560 bytes.
        size.put(MediaStore.MediaColumns.SIZE, 60L * 1024 * 1024);
        mediaStore.update(poster, size, null, null);
        CommonUtils.pickMediaWithCamera(editor, true, 1, 9, 1001);
        PhotoPickerActivity picker = picker();

        cell(picker, 1).findViewById(R.id.fl_check_mark).performClick();
        // The poster is picked despite its size, because it is an image.
        assertEquals(Arrays.asList(Uri.fromFile(file(poster)).toString()), picker.adapter.selectedPaths);
    }

    @Test
    public void aScrolledGridMasksNoPhoto() throws Exception {
        deviceWithMedia();
        // a one-second video, masked, ends the first row; many photos follow
        mediaStore.addImage("sunset.png", "Camera", 5000, new byte[]{1});
        mediaStore.addVideo("blink.mp4", "Camera", 4000, 1_000, new byte[]{2});
        for (int i = 0; i < 15; i++) {
            mediaStore.addImage("photo" + i + ".png", "Camera", 2500 + i, new byte[]{3});
        }
        CommonUtils.pickMediaWithCamera(editor, true, 1, 9, 1001);
        PhotoPickerActivity picker = picker();
        // Position 2 is blink, the short video, and its mask shows.
        assertEquals(View.VISIBLE, cell(picker, 2).findViewById(R.id.mask).getVisibility());

        // one row up: the first row's cells are reused below
        GridView grid = picker.photoGridView;
        // Scrolling one row height plus 10 pixels moves the first row off screen, so its cell
        // views are recycled for rows further down.
        grid.scrollListBy(cell(picker, 0).getHeight() + 10);
        assertTrue(grid.getFirstVisiblePosition() > 0);
        // Every visible image cell, including one recycled from the masked video cell, must have
        // its mask hidden.
        for (int i = 0; i < grid.getChildCount(); i++) {
            MediaItem item = picker.images.get(grid.getFirstVisiblePosition() + i);
            if (item.mimeType.startsWith("image/")) {
                assertEquals(item.path, View.GONE, grid.getChildAt(i).findViewById(R.id.mask).getVisibility());
            }
        }
    }

    @Test
    public void theImageViewerEditsTheSelection() throws Exception {
        deviceWithMedia();
        CommonUtils.pickMediaWithCamera(editor, true, 1, 9, 1001);
        PhotoPickerActivity picker = picker();
        // Cat is picked first and beach second, so the viewer shows cat as selected with a count
        // of 2.
        cell(picker, 1).findViewById(R.id.fl_check_mark).performClick();
        cell(picker, 3).findViewById(R.id.fl_check_mark).performClick();

        // a tap on the cat picture opens it in the viewer
        cell(picker, 1).findViewById(R.id.imageview_photo).performClick();
        ShadowActivity.IntentForResult open = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(ImageViewerActivity.class.getName(), open.intent.getComponent().getClassName());
        ImageViewerActivity viewer = Robolectric.buildActivity(ImageViewerActivity.class, open.intent).setup().get();
        assertEquals(1, viewer.viewPager.getCurrentItem());
        assertTrue(viewer.selectView.isSelected());
        // "2/9" is the number of picks against the maximum given to the picker.
        assertEquals("Choose photos2/9", viewer.selectedNumView.getText().toString());

        // unpicked there, then back to the grid
        viewer.selectView.performClick();
        assertEquals("Choose photos1/9", viewer.selectedNumView.getText().toString());
        viewer.findViewById(R.id.back).performClick();
        assertEquals(Arrays.asList(beach), result(viewer));
        // Robolectric does not route results between activities that are built separately, so the
        // viewer's result is handed to the picker by hand.
        shadowOf(picker).receiveResult(open.intent, shadowOf(viewer).getResultCode(), shadowOf(viewer).getResultIntent());
        // A viewer result only updates the picker's selection; the picker stays open until Done is
        // pressed.
        assertFalse(picker.isFinishing());
        assertEquals(Arrays.asList(beach), picker.adapter.selectedPaths);
        assertEquals("Done(1)", ((TextView) picker.findViewById(R.id.tv_commit)).getText().toString());

        picker.findViewById(R.id.tv_commit).performClick();
        assertEquals(Arrays.asList(beach), result(picker));
    }

    @Test
    public void theViewerOpenedOnTheFirstPicturePickedShowsItPicked() throws Exception {
        deviceWithMedia();
        // no camera entry, so the cat picture comes first
        CommonUtils.pickMediaWithCamera(editor, false, 1, 9, 1001);
        PhotoPickerActivity picker = picker();
        cell(picker, 0).findViewById(R.id.fl_check_mark).performClick();

        cell(picker, 0).findViewById(R.id.imageview_photo).performClick();
        ShadowActivity.IntentForResult open = shadowOf(picker).getNextStartedActivityForResult();
        ImageViewerActivity viewer = Robolectric.buildActivity(ImageViewerActivity.class, open.intent).setup().get();
        assertEquals(0, viewer.viewPager.getCurrentItem());
        // Covers the first page, index 0, which must still show the picked state.
        assertTrue(viewer.selectView.isSelected());

        // a tap there unpicks it
        viewer.selectView.performClick();
        assertEquals("Choose photos0/9", viewer.selectedNumView.getText().toString());
    }

    @Test
    public void aFolderShowsItsOwnItems() throws Exception {
        deviceWithMedia();
        CommonUtils.pickMediaWithCamera(editor, true, 1, 9, 1001);
        PhotoPickerActivity picker = picker();

        picker.findViewById(R.id.floder_name).performClick();
        ListView folders = picker.findViewById(R.id.listview_floder);
        assertEquals(View.VISIBLE, picker.findViewById(R.id.fl_folder).getVisibility());
        // Three entries: "All photos" first, then the Camera and Pets folders.
        assertEquals(3, folders.getAdapter().getCount());
        assertEquals("All photos", ((app.photopicker.model.Folder) folders.getAdapter().getItem(0)).name);
        // The test does not fix the order of Camera and Pets, so Pets is found at index 1 or 2.
        int pets = ((app.photopicker.model.Folder) folders.getAdapter().getItem(1)).name.equals("Pets") ? 1 : 2;
        // A null view is enough here, since only the position and id reach the folder list's click
        // handling.
        folders.performItemClick(null, pets, pets);

        assertEquals(View.GONE, picker.findViewById(R.id.fl_folder).getVisibility());
        assertEquals("Pets", ((TextView) picker.findViewById(R.id.floder_name)).getText().toString());
        // no camera entry outside the whole collection
        assertEquals(Arrays.asList(cat), paths(picker));
    }

    @Test
    public void anEmptyDeviceListsTheAllPhotosFolderByName() throws Exception {
        SeedLogin.asMinh();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The store is installed empty. The grid still gets a child, the camera entry, so the wait
        // in picker() ends.
        mediaStore = DeviceMediaStore.install();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        editor = Robolectric.buildActivity(Activity.class).setup().get();
        CommonUtils.pickMediaWithCamera(editor, true, 1, 9, 1001);
        PhotoPickerActivity picker = picker();

        picker.findViewById(R.id.floder_name).performClick();
        ListView folders = picker.findViewById(R.id.listview_floder);
        // Checks the rendered row view rather than the adapter model, once the folder list has
        // laid out a row.
        assertTrue(SeedLogin.waitFor(() -> folders.getChildCount() > 0));
        assertEquals("All photos", ((TextView) folders.getChildAt(0).findViewById(R.id.textview_folder_name)).getText().toString());
    }

    @Test
    public void theCameraEntryReturnsTheTakenPhoto() throws Exception {
        deviceWithMedia();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CommonUtils.pickMediaWithCamera(editor, true, 1, 9, 1001);
        PhotoPickerActivity picker = picker();

        // Position 0 is the camera entry; tapping it starts an image-capture intent for a result.
        tap(picker, 0);
        ShadowActivity.IntentForResult capture = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertNotNull(output);
        // the camera app writes the photo where it was told
        try (OutputStream out = picker.getContentResolver().openOutputStream(output)) {
            out.write(new byte[]{9, 9, 9});
        }
        // The capture result carries no data intent, so the picker must return the output Uri it
        // chose itself.
        shadowOf(picker).receiveResult(capture.intent, Activity.RESULT_OK, null);

        assertTrue(picker.isFinishing());
        assertEquals(Arrays.asList(output.toString()), result(picker));
        // The three bytes written through the output Uri are present in the file that backs the
        // returned Uri.
        assertEquals(3, file(output).length());
    }

    @Test
    public void aVideoIsReturnedAlone() throws Exception {
        deviceWithMedia();
        // as the device reads the video's size and turn
        DataSource source = DataSource.toDataSource(RuntimeEnvironment.getApplication(), clip);
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "640");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "360");
        CommonUtils.pickMediaWithCamera(editor, true, 1, 9, 1001);
        PhotoPickerActivity picker = picker();

        // Position 2 is the clip: camera, cat, clip, beach.
        cell(picker, 2).findViewById(R.id.imageview_photo).performClick();
        ShadowActivity.IntentForResult open = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(VideoActivity.class.getName(), open.intent.getComponent().getClassName());
        VideoActivity video = Robolectric.buildActivity(VideoActivity.class, open.intent).setup().get();
        assertEquals(View.VISIBLE, video.nextView.getVisibility());
        int width = video.getResources().getDisplayMetrics().widthPixels;
        // The player height keeps the 640×360 aspect across the screen width. A 1080-pixel width
        // gives 1080 × 360 / 640 = 607.5, which integer division cuts to 607.
        assertEquals(width * 360 / 640, video.videoView.getLayoutParams().height);

        video.nextView.performClick();
        // The video screen returns the clip on its own, as a one-item list.
        assertEquals(Arrays.asList(clip.toString()), result(video));
        shadowOf(picker).receiveResult(open.intent, Activity.RESULT_OK, shadowOf(video).getResultIntent());

        assertTrue(picker.isFinishing());
        assertEquals(Arrays.asList(clip.toString()), result(picker));
    }
}
