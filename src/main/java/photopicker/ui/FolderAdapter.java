/*
 * Feeds a list of Folder objects to a list-style view, one row per folder, each row showing the
 * folder's name and, as its cover, the first item's path loaded through Fresco. Rows are inflated
 * once and then reused: getView keeps a holder of the row's child views as the view tag and binds
 * whatever position it is asked for through getItem, so a null or empty list yields zero rows and
 * nothing is bound.
 */
package photopicker.ui;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.welrirel.photopicker.R;

import app.photopicker.model.Folder;

import java.util.List;

public class FolderAdapter extends BaseAdapter {

    public Context context;
    public List<Folder> folders;

    public FolderAdapter(Context context, List<Folder> folders) {
        this.folders = folders;
        this.context = context;
    }

    @Override
    public int getCount() {
        return folders == null ? 0 : folders.size();
    }

    @Override
    public Folder getItem(int position) {
        // Returns null for a null or empty list, which getView treats as nothing to bind; any
        // other position goes straight to List.get, so an out-of-range index throws.
        if (folders == null || folders.size() == 0) return null;
        return folders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FolderViewHolder holder;
        if (convertView == null) {
            holder = new FolderViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_folder_layout, null);
            holder.cover = (SimpleDraweeView) convertView.findViewById(R.id.imageview_folder_img);
            holder.nameLabel = (TextView) convertView.findViewById(R.id.textview_folder_name);
            // The holder saved here is what the else branch reads back, so the two findViewById
            // lookups run only once per row view.
            convertView.setTag(holder);
        } else {
            holder = (FolderViewHolder) convertView.getTag();
        }
        Folder folder = getItem(position);
        if (folder == null) {
            return convertView;
        }
        // Folders with no items show their name and no cover, so a recycled row does not keep what
        // it showed before.
        holder.nameLabel.setText(folder.name);
        if (folder.items != null && folder.items.size() != 0) {
            holder.cover.setController(
                    com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                            .setOldController(holder.cover.getController())
                            .setUri(Uri.parse(folder.items.get(0).path))
                            .setAutoPlayAnimations(false)
                            .build());
        } else {
            holder.cover.setController(null);
        }
        return convertView;
    }

    private class FolderViewHolder {
        public SimpleDraweeView cover;
        public TextView nameLabel;
    }
}
