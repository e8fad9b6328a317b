/*
 * Draws a divider drawable after each row of a RecyclerView that uses a LinearLayoutManager.
 * RecyclerView first calls getItemOffsets for each child, which reserves room below the child
 * (vertical) or to its right (horizontal). onDraw then paints the divider into that strip. Both
 * steps share the divider, orientation, excludedPositions and the shouldDrawDivider hook, so in a
 * vertical list a row gets space and a line only when it is neither excluded nor rejected by the
 * hook. The constructor takes the divider from the theme's listDivider attribute, and setDrawable
 * replaces it.
 */
package app.ui.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashSet;
import java.util.Set;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Current orientation. Either {@link LinearLayoutManager#HORIZONTAL} or
     * {@link LinearLayoutManager#VERTICAL}.
     */
    public int orientation;

    /**
     * Layout positions that get neither space nor a divider. They are checked before
     * shouldDrawDivider, so an excluded position never reaches the hook.
     */
    public Set<Integer> excludedPositions = new HashSet<>();

    /**
     * Null means no divider: getItemOffsets then reserves nothing and onDraw draws nothing.
     */
    public Drawable divider;

    /**
     * Returns whether a divider should be drawn for a particular row.
     * Subclasses must override this; the base implementation throws.
     *
     * @param position child adapter position
     *
     * @return true if a divider should be drawn, else false
     */
    public boolean shouldDrawDivider(int position) {
        throw null;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        if (divider == null) {

            outRect.set(0, 0, 0, 0);
            return;
        }

        // The position is the layout position read from the child's RecyclerView.LayoutParams, so
        // the view must be a child laid out by this RecyclerView.
        final int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();

        if (excludedPositions.contains(position)) {

            outRect.set(0, 0, 0, 0);
            return;
        }

        if (!shouldDrawDivider(position)) {
            outRect.set(0, 0, 0, 0);
            return;
        }

        // The reserved strip equals the drawable's intrinsic size. For example, a divider 2 pixels
        // high adds 2 pixels under each vertical row, and horizontal rows get the intrinsic width
        // on their right.
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        }
        else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }

    /**
     * Scratch rectangle reused by onDraw for each child's decorated bounds, so no rectangle is
     * allocated per child per frame.
     */
    public final Rect bounds = new Rect();

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Nothing is drawn until a layout manager is attached and a divider exists. The canvas is
        // saved and restored around each branch so the padding clip doesn't carry over into later
        // drawing.
        if (parent.getLayoutManager() != null && divider != null) {
            if (orientation == LinearLayoutManager.VERTICAL) {
                c.save();
                final int left;
                final int right;
                //noinspection AndroidLintNewApi, NewApi
                if (parent.getClipToPadding()) {
                    // With clipToPadding set, the divider spans only the padded content width and
                    // the canvas is clipped to the padded area, so dividers of rows under the
                    // padding are cut off.
                    left = parent.getPaddingLeft();
                    right = parent.getWidth() - parent.getPaddingRight();
                    c.clipRect(left, parent.getPaddingTop(), right,
                            parent.getHeight() - parent.getPaddingBottom());
                } else {
                    // Without clipToPadding, the divider spans the full width and may draw into
                    // the padding.
                    left = 0;
                    right = parent.getWidth();
                }

                RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
                // The cast requires a LinearLayoutManager; any other layout manager throws
                // ClassCastException here.
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                int firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();

                final int childCount = parent.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    // Both skip checks use the child's layout position, as getItemOffsets does.
                    final View child = parent.getChildAt(i);
                    int adapterPosition = ((RecyclerView.LayoutParams) child.getLayoutParams()).getViewLayoutPosition();

                    if (excludedPositions.contains(adapterPosition) || !shouldDrawDivider(adapterPosition)) {
                        continue;
                    }

                    // The divider sits at the bottom of the child's decorated bounds, which
                    // include the strip reserved in getItemOffsets. Adding the rounded
                    // translationY makes it move with the row during animations. Example: a bounds
                    // bottom of 300, translationY 10.4 and intrinsic height 2 give a divider from
                    // 308 to 310.
                    parent.getDecoratedBoundsWithMargins(child, bounds);
                    final int bottom = bounds.bottom + Math.round(child.getTranslationY());
                    final int top = bottom - divider.getIntrinsicHeight();
                    divider.setBounds(left, top, right, bottom);
                    divider.draw(c);
                }
                c.restore();
            } else {
                c.save();
                final int top;
                final int bottom;
                //noinspection AndroidLintNewApi, NewApi
                if (parent.getClipToPadding()) {
                    top = parent.getPaddingTop();
                    bottom = parent.getHeight() - parent.getPaddingBottom();
                    c.clipRect(parent.getPaddingLeft(), top,
                            parent.getWidth() - parent.getPaddingRight(), bottom);
                } else {
                    top = 0;
                    bottom = parent.getHeight();
                }
                final int childCount = parent.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    final View child = parent.getChildAt(i);
                    // Mirrors the vertical case on the x axis: the divider fills the strip at the
                    // right edge of each child's decorated bounds, shifted by the rounded
                    // translationX.
                    parent.getLayoutManager().getDecoratedBoundsWithMargins(child, bounds);
                    final int right = bounds.right + Math.round(child.getTranslationX());
                    final int left = right - divider.getIntrinsicWidth();
                    divider.setBounds(left, top, right, bottom);
                    divider.draw(c);
                }
                c.restore();
            }
        }
    }

    /**
     * The themed listDivider drawable is read before the orientation is validated. If the theme
     * defines none, divider stays null and the decoration reserves and draws nothing until
     * setDrawable is called.
     */
    public DividerItemDecoration(Context context, int orientation) {

        final TypedArray a = context.obtainStyledAttributes(ATTRS);

        divider = a.getDrawable(0);

        a.recycle();

        // Only the two LinearLayoutManager orientation constants are accepted; any other value
        // throws.
        if (orientation != LinearLayoutManager.HORIZONTAL && orientation != LinearLayoutManager.VERTICAL) {
            throw new IllegalArgumentException(
                    "Invalid orientation. It should be either HORIZONTAL or VERTICAL");
        }

        this.orientation = orientation;
    }

    /**
     * The NonNull annotation is not enforced at run time, so a null argument is rejected here with
     * an exception instead of silently disabling the divider.
     */
    public void setDrawable(@NonNull Drawable drawable) {
        if (drawable == null) {
            throw new IllegalArgumentException("Drawable cannot be null.");
        }
        divider = drawable;
    }

    /**
     * Theme attribute array passed to obtainStyledAttributes; index 0 in the constructor refers to
     * its single entry.
     */
    public static final int[] ATTRS = new int[]{android.R.attr.listDivider};

}
