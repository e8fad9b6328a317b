/*
 * Opens the tag homepage for a tapped child tag. The list position indexes the activity's children
 * array directly, and the intent is built from that tag's id and type.
 */
package app.tag;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.community.app.net.bean.Tag;
import com.community.app.views.tag.TagChildrenActivity;
import com.community.app.views.tag.TagHomepageActivity;

public class TagChildrenItemClickListener implements AdapterView.OnItemClickListener {
    public final TagChildrenActivity activity;

    public TagChildrenItemClickListener(TagChildrenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Tag tag = TagChildrenActivity.getChildren(activity)[position];
        Intent intent = TagHomepageActivity.createIntent(view.getContext(),
                tag.getTagId(), tag.getTagType());
        // createIntent can return null, and then no activity is started.
        if (intent == null) return;
        activity.startActivity(intent);
    }

}
