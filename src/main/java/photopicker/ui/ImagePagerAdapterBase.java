package photopicker.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.photopicker.FolderCache;
import app.photopicker.PhotoFragment;
import app.photopicker.model.MediaItem;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Pages of the picker's image viewer: one PhotoFragment ("extra.url") per item of the list the
 * picker left in FolderCache under "picker_result". Subclasses give the count.
 */
public abstract class ImagePagerAdapterBase extends FragmentStatePagerAdapter {

    public ImagePagerAdapterBase(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        String url = null;
        if (FolderCache.instance != null) {
            WeakReference<List<MediaItem>> ref = FolderCache.instance.folders.get("picker_result");
            List<MediaItem> items = ref == null ? null : ref.get();
            if (items != null && position >= 0 && position < items.size()) {
                url = items.get(position).path;
            }
        }
        PhotoFragment fragment = new PhotoFragment();
        Bundle args = new Bundle();
        args.putString("extra.url", url);
        fragment.setArguments(args);
        return fragment;
    }
}
