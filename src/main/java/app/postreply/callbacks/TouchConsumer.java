/*
 * Consumes every touch on its view by returning true, so the view's own touch handling never sees
 * them.
 */
package app.postreply.callbacks;

import android.view.MotionEvent;
import android.view.View;

import com.community.app.views.postreply.ReplyEditorActivity;

public class TouchConsumer implements View.OnTouchListener {

    public TouchConsumer(ReplyEditorActivity activity) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
