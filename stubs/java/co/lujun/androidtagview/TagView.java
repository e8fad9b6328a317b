/*
 * Stand-in for AndroidTagView's TagView (co.lujun:androidtagview is not on Maven Central): one tag
 * of a TagContainerLayout, a rounded text label that can be selected. Written from the app's calls.
 */
package co.lujun.androidtagview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

public class TagView extends TextView {

    /** Tag events; the app's listeners implement all four. */
    public interface OnTagClickListener {
        void onTagClick(int position, String text);

        void onTagLongClick(int position, String text);

        void onSelectedTagDrag(int position, String text);

        void onTagCrossClick(int position);
    }

    private int tagBackgroundColor;
    private int tagBorderColor;
    private int tagSelectedBackgroundColor;
    private boolean isViewSelectable = true;
    private boolean isViewSelected;
    private final float density;

    public TagView(Context context, String text) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
        setText(text);
        setSingleLine(true);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        int h = (int) (10 * density);
        int v = (int) (4 * density);
        setPadding(h, v, h, v);
    }

    /** colors: background, border, text, selected background (as the app passes them). */
    void setTagColors(int background, int border, int text, int selectedBackground) {
        tagBackgroundColor = background;
        tagBorderColor = border;
        tagSelectedBackgroundColor = selectedBackground;
        setTextColor(text);
        updateBackground();
    }

    private void updateBackground() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(15 * density);
        drawable.setColor(isViewSelected ? tagSelectedBackgroundColor : tagBackgroundColor);
        drawable.setStroke((int) Math.max(1, density / 2), tagBorderColor);
        setBackground(drawable);
    }

    public String getTagText() {
        return getText().toString();
    }

    public void setTagTextColor(int color) {
        setTextColor(color);
    }

    public void setIsViewSelectable(boolean viewSelectable) {
        isViewSelectable = viewSelectable;
    }

    public boolean getIsViewSelected() {
        return isViewSelected;
    }

    /** Selects the tag if it is selectable; a selected tag shows the selected background. */
    public void selectView() {
        if (isViewSelectable && !isViewSelected) {
            isViewSelected = true;
            updateBackground();
        }
    }

    public void deselectView() {
        if (isViewSelectable && isViewSelected) {
            isViewSelected = false;
            updateBackground();
        }
    }
}
