/*
 * Lets the traversal drop a view or stop descending below it.
 */
package app.snapshot.model;

import android.view.View;

public interface ViewFilter {
    boolean shouldSkip(View view);

    boolean shouldSkipChildren(View view);
}
