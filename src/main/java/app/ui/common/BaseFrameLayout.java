/*
 * Abstract FrameLayout base for subclasses that are built from only a Context.
 */
package app.ui.common;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

public abstract class BaseFrameLayout extends FrameLayout {
    public BaseFrameLayout(@NonNull Context context) {
        super(context);
    }
}
