/*
 * Builds a vertical stack of child views from an array of rich content items: text paragraphs,
 * shown plainly or as bulleted or numbered list rows, images, GIFs, videos and placeholder blocks
 * that may hold a horizontal rule. Callers set text size, color and margins first, because
 * showContents reads those fields while creating each child, and later changes only affect the
 * next call. Image, GIF and video views all share clickListener, a RichClickListener built from
 * this view, and carry a zero-based media index as their tag. Each showContents call with a
 * non-null array replaces all previous children.
 */
package com.community.app.ui.rich;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.community.app.net.bean.rich.RichContent;
import com.community.app.net.bean.rich.RichGifContent;
import com.community.app.net.bean.rich.RichImageContent;
import com.community.app.net.bean.rich.RichOtherContent;
import com.community.app.net.bean.rich.RichTextContent;
import com.community.app.net.bean.rich.RichVideoContent;

import app.ui.rich.RichClickListener;
import app.ui.rich.RichGifView;
import app.ui.rich.RichImageView;
import app.ui.rich.RichPlaceholderView;
import app.ui.rich.RichTextView;
import app.ui.rich.RichVideoView;

import java.util.Locale;

public class RichContentView extends LinearLayout {

    public static final String TAG = RichContentView.class.getSimpleName();

    public OnMediaClickListener mediaClickListener;
    public int paragraphMargin;
    public int marginLeftRight;

    public RichContentView(Context context) {
        super(context);
        init();
    }

    /**
     * Each constructor calls this, so the defaults are the pixel equivalents of 15dp and 12dp for
     * the current density. At density 2.0 that gives paragraphMargin 30px and marginLeftRight
     * 24px. Setters called afterwards overwrite these values.
     */
    public final void init() {
        setOrientation(LinearLayout.VERTICAL);
        paragraphMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
        marginLeftRight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
    }

    public RichContentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RichContentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public int textSize;
    public int textColor;

    /**
     * Takes pixels directly, unlike setTextSize, and only affects views built by the next
     * showContents call.
     */
    public void setMarginLeftRight(int marginLeftRight) {
        this.marginLeftRight = marginLeftRight;
    }

    public void setOnMediaClickListener(OnMediaClickListener mediaClickListener) {
        this.mediaClickListener = mediaClickListener;
    }

    /**
     * Takes pixels directly. It is the bottom gap after text, placeholders and any media item not
     * followed by another media item.
     */
    public void setParagraphMargin(int paragraphMargin) {
        this.paragraphMargin = paragraphMargin;
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    /**
     * The argument is treated as dp and stored as pixels. For example, 16 at density 3.0 stores
     * 48. textSize and textColor stay 0 until their setters run, and showContents passes both to
     * each text view unchanged.
     */
    public void setTextSize(int textSize) {
        this.textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, textSize, getResources().getDisplayMetrics());
    }

    /**
     * A null array returns early and keeps the current children, while an empty array just clears
     * them. Items are laid out in array order, and each element's margin can depend on the element
     * after it.
     */
    public void showContents(RichContent[] contents) {
        if (null == contents) return;
        removeAllViews();

        // Counts only image, GIF and video views, so [text, image, text, video] tags the image 0
        // and the video 1.
        int mediaIndex = 0;
        // counts consecutive ordered list items, used for ordered list numbering
        int flIndex = 0;
        for (int i = 0; i < contents.length; i++) {
            RichContent c = contents[i];
            boolean isText = c instanceof RichTextContent;

            if (c instanceof RichTextContent) {
                RichTextView tv = new RichTextView(getContext());
                tv.setTextSize(textSize);
                tv.setTextColor(textColor);
                tv.bindText((RichTextContent) c);

                // bindText may hide the view. Hidden text is dropped without being added and
                // without a margin.
                if (tv.getVisibility() != VISIBLE) continue;

                LinearLayout.LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                // Text rows are inset by marginLeftRight plus 3dp. At density 2.0 with the default
                // 24px that is 24 + 6 = 30px on each side.
                lp.leftMargin = lp.rightMargin = marginLeftRight + (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
                lp.bottomMargin = paragraphMargin;

                RichTextContent rtc = (RichTextContent) c;
                if (rtc.isList()) {
                    RichTextContent.RichTextFormat format = rtc.getFormat();
                    LayoutParams lp1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    lp1.leftMargin = tv.margin;
                    LinearLayout container = new LinearLayout(getContext());

                    // list marker shown before the text
                    TextView li = new TextView(getContext());
                    // The marker copies the color and pixel size the text view has after bindText,
                    // so the marker matches the text whatever textSize was set.
                    li.setTextColor(tv.getTextColors());
                    li.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize());

                    if (RichTextContent.RichTextFormat.UL == format) {
                        li.setText("\u2022  ");
                    } else if (RichTextContent.RichTextFormat.OL == format) {
                        // Locale.ENGLISH keeps the number in ASCII digits. With flIndex 2, the
                        // marker reads "3. ".
                        li.setText(String.format(Locale.ENGLISH, "%d. ", flIndex + 1));
                    }
                    container.addView(li, new LinearLayoutCompat.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                    container.addView(tv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

                    // no gap between items of the same list
                    if (i < contents.length - 1) {
                        if (contents[i + 1] instanceof RichTextContent) {
                            // Only the next element's format is compared. A UL item followed by
                            // another UL item gets bottom margin 0, while the last item of the run
                            // keeps paragraphMargin.
                            if (((RichTextContent) contents[i + 1]).getFormat() == format) {
                                lp.bottomMargin = 0;
                            }
                        }
                    }

                    addView(container, lp);
                } else {
                    addView(tv, lp);
                }
            } else if (c instanceof RichImageContent) {
                RichImageView imageView = new RichImageView(getContext());
                imageView.bindImage((RichImageContent) c);
                imageView.setOnClickListener(clickListener);
                // The tag is this view's position among media items only, not its index in
                // contents.
                imageView.setTag(mediaIndex++);

                LinearLayout.LayoutParams lp = new LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                // Back-to-back media are separated by 2dp instead of paragraphMargin. An image
                // followed by a video gets 4px at density 2.0, and a media item followed by text
                // gets the full paragraph gap. Media views have no side margins and span the full
                // width.
                if (i+1 < contents.length && contents[i+1].isMedia()) {
                    lp.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
                } else {
                    lp.bottomMargin = paragraphMargin;
                }
                addView(imageView, lp);
            } else if (c instanceof RichGifContent) {
                RichGifView gifView = new RichGifView(getContext());
                gifView.bindGif((RichGifContent)c);
                gifView.setOnClickListener(clickListener);
                gifView.setTag(mediaIndex++);

                LinearLayout.LayoutParams lp = new LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                if (i+1 < contents.length && contents[i+1].isMedia()) {
                    lp.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
                } else {
                    lp.bottomMargin = paragraphMargin;
                }
                addView(gifView, lp);
            } else if (c instanceof RichVideoContent) {
                RichVideoView videoView = new RichVideoView(getContext());
                videoView.bindContent((RichVideoContent)c);
                videoView.setOnClickListener(clickListener);
                videoView.setTag(mediaIndex++);

                LinearLayout.LayoutParams lp = new LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                if (i+1 < contents.length && contents[i+1].isMedia()) {
                    lp.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
                } else {
                    lp.bottomMargin = paragraphMargin;
                }
                addView(videoView, lp);
            } else if (c instanceof RichOtherContent) {
                RichPlaceholderView plv = new RichPlaceholderView(getContext());
                // When the item carries no data, or its style is not HR, the placeholder is still
                // added, empty but with the usual margins.
                RichOtherContent.RichOther rch = ((RichOtherContent)c).getData();
                if (null != rch) {
                    RichOtherContent.RichOtherStyle style = rch.getStyle();
                    if (RichOtherContent.RichOtherStyle.HR == style) {
                        View hrView = new View(plv.getContext());
                        hrView.setBackgroundColor(Color.parseColor("#999999"));
                        // The rule is a 1dp-high grey view stretched across the placeholder's
                        // width.
                        plv.addView(hrView, new LayoutParams(LayoutParams.MATCH_PARENT,
                                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, plv.getResources().getDisplayMetrics())));
                    }
                }

                LinearLayout.LayoutParams lp = new LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                lp.leftMargin = lp.rightMargin = marginLeftRight + (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
                lp.bottomMargin = paragraphMargin;
                addView(plv, lp);
            }

            // A visible ordered-list item adds one to the run and any other item resets it to zero.
            // Hidden text skips this line through the continue, so it neither counts nor breaks
            // the run. Three visible ordered-list items in a row get the markers 1., 2. and 3.
            flIndex = isText && ((RichTextContent) c).isList()
                    && RichTextContent.RichTextFormat.OL == ((RichTextContent) c).getFormat() ? flIndex + 1 : 0;
        }
    }

    /**
     * Created during construction with this view, and the same instance is attached to every media
     * view built by showContents.
     */
    public OnClickListener clickListener = new RichClickListener(this);

    public interface OnMediaClickListener {

        void onMediaClick(View v, int position);
    }

    /** = showContents */
    public void setContents(RichContent[] contents) {
        showContents(contents);
    }
}
