/*
 * Handles a tap on a chapter row in the chapter picker. The row's position tag selects the
 * chapter. The album id and that chapter's post id go back to the caller with RESULT_OK, and the
 * screen closes through onBackPressed.
 */
package app.album.edit;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.community.app.net.bean.Chapter;
import com.community.app.views.album.SelectChapterActivity;
import com.xb.community.R;

public class SelectChapterClickListener implements View.OnClickListener {
    public final SelectChapterActivity act;

    public SelectChapterClickListener(SelectChapterActivity act) {
        this.act = act;
    }

    @Override
    public void onClick(View v) {
        Object pos = v.getTag(R.id.position);
        // A row without an Integer tag under R.id.position is ignored. When present, the tag is
        // used directly as an index into the chapters list.
        if (pos instanceof Integer) {
            int index = (int) pos;
            Chapter chapter = SelectChapterActivity.getChapters(act).get(index);
            Intent intent = new Intent();
            intent.putExtra("extra.album_id", SelectChapterActivity.getAlbumId(act));
            intent.putExtra("extra.chapter_post_id", chapter.getPostId());
            act.setResult(Activity.RESULT_OK, intent);
            act.onBackPressed();
        }
    }
}
