/*
 * Links one tag's checkbox to SetAlbumTagActivity: checking it asks the activity to make this tag
 * the only selected one, while unchecking is ignored.
 */
package app.album.edit;

import android.widget.CompoundButton;

import com.community.app.net.bean.TagTree;
import com.community.app.views.album.SetAlbumTagActivity;

public class TagCheckedListener implements CompoundButton.OnCheckedChangeListener{
    public final SetAlbumTagActivity activity;
    public final TagTree tag;

    public TagCheckedListener(SetAlbumTagActivity activity, TagTree tag){
        this.activity = activity;
        this.tag = tag;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(isChecked){
            SetAlbumTagActivity.selectOnlyTag(activity, tag.getTagId());
        }
    }
}
