/*
 * Stand-in for AndroidTagView's TagContainerLayout (co.lujun:androidtagview is not on Maven
 * Central): a ViewGroup that lays its tags out in wrapping rows, optionally capped to maxLines, and
 * reports taps to an OnTagClickListener. Written from the app's calls.
 */
package co.lujun.androidtagview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class TagContainerLayout extends ViewGroup {
    private static final int DEFAULT_BACKGROUND = Color.parseColor("#F2F2F2");
    private static final int DEFAULT_BORDER = Color.parseColor("#DDDDDD");
    private static final int DEFAULT_TEXT = Color.parseColor("#333333");
    private static final int DEFAULT_SELECTED_BACKGROUND = Color.parseColor("#3474F8");

    private final List<String> tags = new ArrayList<>();
    private final List<TagView> tagViews = new ArrayList<>();
    private TagView.OnTagClickListener onTagClickListener;
    /** 0 means no limit. */
    private int maxLines;
    private final int horizontalInterval;
    private final int verticalInterval;

    public TagContainerLayout(Context context) {
        this(context, null);
    }

    public TagContainerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * attrs is only handed to ViewGroup here; no container or tag attributes are read from it,
     * unlike AndroidTagView, which takes its theme, colors, spacing and line cap from the layout's
     * attributes.
     */
    public TagContainerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        horizontalInterval = (int) (5 * density);
        verticalInterval = (int) (5 * density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int available = (widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : widthSize)
                - getPaddingLeft() - getPaddingRight();
        int childCount = getChildCount();
        int lines = 0;
        int lineWidth = 0;
        int lineHeight = 0;
        int totalHeight = 0;
        int maxWidth = 0;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            measureChild(child, MeasureSpec.makeMeasureSpec(Math.max(0, available), MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (lines == 0 || (lineWidth > 0 && lineWidth + horizontalInterval + w > available)) {
                if (lines > 0) {
                    totalHeight += lineHeight + verticalInterval;
                }
                lines++;
                lineWidth = w;
                lineHeight = h;
            } else {
                lineWidth += horizontalInterval + w;
                lineHeight = Math.max(lineHeight, h);
            }
            boolean shown = maxLines <= 0 || lines <= maxLines;
            child.setVisibility(shown ? VISIBLE : GONE);
            if (shown) {
                maxWidth = Math.max(maxWidth, lineWidth);
            }
        }
        int shownLines = maxLines > 0 ? Math.min(lines, maxLines) : lines;
        if (shownLines > 0) {
            // Recompute the height of the shown lines only.
            totalHeight = measureShownHeight(available, shownLines);
        }
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize
                : Math.min(maxWidth + getPaddingLeft() + getPaddingRight(),
                widthMode == MeasureSpec.AT_MOST ? widthSize : Integer.MAX_VALUE);
        int height = resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    private int measureShownHeight(int available, int shownLines) {
        int lines = 0;
        int lineWidth = 0;
        int lineHeight = 0;
        int total = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (lines == 0 || (lineWidth > 0 && lineWidth + horizontalInterval + w > available)) {
                if (lines == shownLines) {
                    break;
                }
                if (lines > 0) {
                    total += lineHeight + verticalInterval;
                }
                lines++;
                lineWidth = w;
                lineHeight = h;
            } else {
                lineWidth += horizontalInterval + w;
                lineHeight = Math.max(lineHeight, h);
            }
        }
        return total + lineHeight;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int available = r - l - getPaddingLeft() - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x - getPaddingLeft() + w > available) {
                x = getPaddingLeft();
                y += lineHeight + verticalInterval;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + horizontalInterval;
            lineHeight = Math.max(lineHeight, h);
        }
    }

    public void setTags(List<String> tags) {
        setTags(tags, null);
    }

    /** colors: one int[]{background, border, text, selected background} per tag, or null for the defaults. */
    public void setTags(List<String> tags, List<int[]> colors) {
        List<String> copy = tags != null ? new ArrayList<>(tags) : new ArrayList<String>();
        this.tags.clear();
        tagViews.clear();
        removeAllViews();
        for (int i = 0; i < copy.size(); i++) {
            addTagView(copy.get(i), i, colors != null && i < colors.size() ? colors.get(i) : null);
        }
        postInvalidate();
    }

    public List<String> getTags() {
        return new ArrayList<>(tags);
    }

    public void addTag(String text) {
        addTagView(text, tags.size(), null);
        postInvalidate();
    }

    /**
     * An out-of-range position is ignored here, whereas AndroidTagView throws a RuntimeException
     * for it.
     */
    public void removeTag(int position) {
        if (position < 0 || position >= tagViews.size()) {
            return;
        }
        tags.remove(position);
        tagViews.remove(position);
        removeViewAt(position);
        postInvalidate();
    }

    public int size() {
        return tagViews.size();
    }

    public TagView getTagView(int position) {
        return tagViews.get(position);
    }

    public void deselectTagView(int position) {
        tagViews.get(position).deselectView();
    }

    public void toggleSelectTagView(int position) {
        TagView view = tagViews.get(position);
        if (view.getIsViewSelected()) {
            view.deselectView();
        } else {
            view.selectView();
        }
    }

    public List<Integer> getSelectedTagViewPositions() {
        List<Integer> positions = new ArrayList<>();
        for (int i = 0; i < tagViews.size(); i++) {
            if (tagViews.get(i).getIsViewSelected()) {
                positions.add(i);
            }
        }
        return positions;
    }

    public void setOnTagClickListener(TagView.OnTagClickListener listener) {
        onTagClickListener = listener;
    }

    /** Caps the rows shown; 0 shows all. */
    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
        requestLayout();
    }

    private void addTagView(String text, int position, int[] colors) {
        if (position < 0 || position > tagViews.size()) {
            throw new RuntimeException("Illegal position!");
        }
        final TagView tagView = new TagView(getContext(), text);
        if (colors != null && colors.length >= 4) {
            tagView.setTagColors(colors[0], colors[1], colors[2], colors[3]);
        } else {
            tagView.setTagColors(DEFAULT_BACKGROUND, DEFAULT_BORDER, DEFAULT_TEXT, DEFAULT_SELECTED_BACKGROUND);
        }
        tagView.setOnClickListener(v -> {
            int index = tagViews.indexOf(tagView);
            if (onTagClickListener != null && index >= 0) {
                onTagClickListener.onTagClick(index, tagView.getTagText());
            }
        });
        tagView.setOnLongClickListener(v -> {
            int index = tagViews.indexOf(tagView);
            if (onTagClickListener != null && index >= 0) {
                onTagClickListener.onTagLongClick(index, tagView.getTagText());
                return true;
            }
            return false;
        });
        tags.add(position, text);
        tagViews.add(position, tagView);
        addView(tagView, position, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }
}
