/*
 * ScrollView whose flings start at half the requested velocity, so each fling travels less far
 * than the platform default.
 */
package app.mediaviewer.item;

import android.content.Context;
import android.widget.ScrollView;

public class FlingScrollView extends ScrollView {
    public FlingScrollView(MediaPageFragment mediaPageFragment, Context context) {
        super(context);
    }

    @Override
    public void fling(int velocityY) {
        super.fling(velocityY / 2);
    }
}
