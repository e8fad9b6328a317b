/*
 * Item click handler for the normal post editor's adapter view.
 */
package app.postcreate;

import android.view.View;
import android.widget.AdapterView;

import com.community.app.views.postcreate.CreatePostNormalEditor;

/**
 * 发帖编辑器点击事件
 */
public class EditorItemClickListener implements AdapterView.OnItemClickListener {
  public final CreatePostNormalEditor editor;

  public EditorItemClickListener(CreatePostNormalEditor editor) {
    this.editor = editor;
  }

  @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    // Only the last position reacts. For example, with 5 items a click at position 4 disposes the
    // editor's listener, and positions 0 to 3 do nothing.
    if (position == parent.getAdapter().getCount() - 1) {
      CreatePostNormalEditor.getListener(editor).dispose();
    }
  }
}
