/*
 * Pages full-screen through the picker's media list and lets the user add or remove the current
 * item from a selection capped at maxCount. The list does not come through the Intent: it comes
 * from a WeakReference that PhotoPickerActivity stores in FolderCache under "picker_result" before
 * starting this screen, while the starting index, cap and current selection arrive as extras. Page
 * changes set the select icon from selectedPaths, and taps on that icon edit the same list. The
 * list goes back under "picker_result", with RESULT_OK when leaving through finish() and with
 * RESULT_CANCELED from the commit button.
 */
package com.welrirel.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import app.photopicker.FolderCache;
import app.photopicker.model.MediaItem;
import photopicker.ui.ImagePagerAdapterBase;
import com.welrirel.photopicker.widgets.MultiTouchViewPager;

import java.util.ArrayList;

public class ImageViewerActivity extends FragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    public ImageView backView;
    public ImageView selectView;
    public TextView commitView;
    public TextView photoNumView;
    public MultiTouchViewPager viewPager;
    public TextView selectedNumView;


    /**
     * Replaced in onCreate by the list held in FolderCache, and null there when the weak reference
     * has already been cleared.
     */
    public ArrayList<MediaItem> images = new ArrayList<MediaItem>();
    /**
     * Overwritten in onCreate by the "extra_selected" list, then edited in place by the select
     * button.
     */
    public ArrayList<String> selectedPaths = new ArrayList<String>();//初始选中的图片

    // maximum selectable photo number.
    public int maxCount = 9;

    /**
     * Static accessor that the inner ImagePagerAdapter uses for its page count.
     */
    public static ArrayList<MediaItem> getImages(ImageViewerActivity activity) {
        return activity.images;
    }

    /**
     * The back button also ends here, so every exit except commit returns RESULT_OK, and the
     * picker then copies this list into its adapter's selection.
     */
    @Override
    public void finish() {
        // hands the current selection back to the picker grid
        Intent data = new Intent();
        data.putStringArrayListExtra("picker_result", selectedPaths);
        setResult(Activity.RESULT_OK, data);
        super.finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        } else if (v.getId() == R.id.iv_select) {

            // Adding is refused once the cap is reached, but removing is still allowed: with
            // maxCount 9 and nine paths chosen, tapping an unselected page shows the toast, while
            // tapping a selected one clears it.
            if (selectedPaths.size() >= maxCount && !v.isSelected()) {
                Toast.makeText(this, R.string.msg_maxi_capacity, Toast.LENGTH_SHORT).show();
                return;
            }

            // The view's selected state is flipped first and then decides whether the current
            // page's path is added or removed, so the icon and the list stay in step.
            v.setSelected(!(v.isSelected()));
            if (v.isSelected())
                selectedPaths.add(images.get(viewPager.getCurrentItem()).path);
            else selectedPaths.remove(images.get(viewPager.getCurrentItem()).path);

            if (selectedPaths.size() > 0) {
                photoNumView.setText("" + selectedPaths.size());
                photoNumView.setVisibility(View.VISIBLE);
            } else {
                photoNumView.setText("");
                photoNumView.setVisibility(View.GONE);
            }

            // For example, three chosen with a cap of 9 reads as the pic_select text followed by
            // "3/9".
            selectedNumView.setText(getResources().getString(R.string.pic_select) + selectedPaths.size() + "/" + maxCount);

            commitView.setEnabled(selectedPaths.size() > 0 ? true : false);
            if (selectedPaths.size() > 0) {
                photoNumView.setText("" + selectedPaths.size());
                photoNumView.setVisibility(View.VISIBLE);
            } else {
                photoNumView.setText("");
                photoNumView.setVisibility(View.GONE);
            }
        } else if (v.getId() == R.id.tv_commit) {
            // RESULT_CANCELED tells the picker to deliver this selection as final
            Intent data = new Intent();
            data.putStringArrayListExtra("picker_result", selectedPaths);
            setResult(Activity.RESULT_CANCELED, data);
            // super.finish() bypasses the override above, which would replace this result with
            // RESULT_OK.
            super.finish();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_viewer);

        backView = (ImageView) findViewById(R.id.back);
        selectView = (ImageView) findViewById(R.id.iv_select);
        commitView = (TextView) findViewById(R.id.tv_commit);
        photoNumView = (TextView) findViewById(R.id.photo_num);
        selectedNumView = (TextView) findViewById(R.id.tv_selected_num);
        viewPager = (MultiTouchViewPager) findViewById(R.id.viewer_page);

        backView.setOnClickListener(this);
        selectView.setOnClickListener(this);
        commitView.setOnClickListener(this);
        viewPager.addOnPageChangeListener(this);
        // The cache is created when absent so the lookup below cannot fail; a fresh cache has no
        // "picker_result" entry, which leads to the early return.
        if (FolderCache.instance == null) {
            FolderCache.instance = new FolderCache();
        }
        // get() on the stored WeakReference yields null once the list has been collected, and in
        // that case no adapter is set.
        images = FolderCache.instance.folders.get("picker_result") == null ? null
                : (ArrayList<MediaItem>) FolderCache.instance.folders.get("picker_result").get();
        selectedPaths = getIntent().getStringArrayListExtra("extra_selected");
        int position = getIntent().getIntExtra("extra_index", 0);
        // Missing extras give index 0 and a cap of 9.
        maxCount = getIntent().getIntExtra("extra_max", 9);

        if (images == null)
            return;
        selectedNumView.setText(getResources().getString(R.string.pic_select) + selectedPaths.size() + "/" + maxCount);
        viewPager.setAdapter(new ImagePagerAdapter(getSupportFragmentManager()));
        // An index beyond the list leaves the pager on its first page.
        if (position < images.size())
            viewPager.setCurrentItem(position);
        // Called directly so the select icon matches the starting page even when setting the item
        // reports no page change, as for index 0; skipped for an empty list, where there is no
        // element to read.
        if (!images.isEmpty())
            onPageSelected(viewPager.getCurrentItem());

        commitView.setEnabled(selectedPaths.size() > 0);

        if (selectedPaths.size() > 0) {
            photoNumView.setText("" + selectedPaths.size());
            photoNumView.setVisibility(View.VISIBLE);
        } else {
            photoNumView.setText("");
            photoNumView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // nop
    }

    /**
     * Reads the path of the page at position, so images must be non-null and position must be in
     * range.
     */
    @Override
    public void onPageSelected(int position) {
        if (selectedPaths.contains(images.get(position).path))
            selectView.setSelected(true);
        else selectView.setSelected(false);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // nop
    }

    /**
     * Page creation is left to ImagePagerAdapterBase; only the count is supplied here, read live
     * from the activity's images list.
     */
    public class ImagePagerAdapter extends ImagePagerAdapterBase {

        public ImagePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return getImages(ImageViewerActivity.this).size();
        }
    }
}
