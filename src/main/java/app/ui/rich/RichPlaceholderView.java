/*
 * An empty FrameLayout subclass that defines only the context constructor, with no binding of its
 * own.
 */
package app.ui.rich;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

public class RichPlaceholderView extends FrameLayout {

    public RichPlaceholderView(@androidx.annotation.NonNull Context context) {
        super(context);
    }

}
