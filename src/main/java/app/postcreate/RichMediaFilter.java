/*
 * Turns a Pair of file path and mime type into an editor insert task. Images go to insertImageTask
 * and videos to insertVideoTask. Anything else becomes an empty Observable and is skipped.
 */
package app.postcreate;

import android.util.Pair;

import com.community.app.views.postcreate.CreatePostRichEditor;

import app.bootstrap.AppUtils;
import app.common.util.CommonUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public class RichMediaFilter implements Function {

  public final CreatePostRichEditor editor;

  public RichMediaFilter(CreatePostRichEditor editor) {
    this.editor = editor;
  }

  @Override public Object apply(Object o) throws Exception {
    final Pair<String, String> pair = (Pair<String, String>) o;
    final String filePath = pair.first;
    final String mime = pair.second;

    // The path is a fallback to the mime check; for example, a path ending in .mp4 is treated as
    // video even if its mime is not a video type.
    if (CommonUtils.isImageMime(mime) || AppUtils.isImageUrl(filePath)) {
      return CreatePostRichEditor.insertImageTask(editor, filePath);
    } else if (CommonUtils.isVideoMime(mime) || filePath.endsWith(".mp4")) {
      return CreatePostRichEditor.insertVideoTask(editor, filePath);
    } else {
      return Observable.empty();
    }
  }
}
