/*
 * Holds one RichTextLabel in a vertical LinearLayout and restyles it on each bindText according to
 * the content's format. ALT text is centred in a fixed grey. Other text uses the color from
 * setTextColor or the label's default. BLOCKQUOTE adds a background drawable and padding. H2 uses
 * 16sp with fake bold, and the other formats use the size from setTextSize or 15sp. Each attribute
 * is set in both branches on every bind, so a reused view carries nothing over from its previous
 * format.
 */
package app.ui.rich;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.community.app.net.bean.rich.RichTextContent;
import com.xb.community.R;

import app.util.Logger;

public class RichTextView extends LinearLayout {
    public RichTextLabel textLabel;

    public RichTextView(Context context) {
        super(context);
        this.setOrientation(VERTICAL);

        margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
    }

    /**
     * Zero means unset and selects RichTextLabel.defaultTextColor, so the color value 0 cannot be
     * requested.
     */
    public int textColor;
    public int textSize;
    public int margin;

    /**
     * Takes effect on the next bindText, and only for text that is not ALT.
     */
    public void setTextColor(int color){
        this.textColor = color;
    }

    /**
     * Takes effect on the next bindText for non-H2 text, in pixels. A value of 0 or less falls back to 15sp.
     */
    public void setTextSize(int textSize){
        this.textSize= textSize;
    }

    public void bindText(RichTextContent richTextContent) {
        RichTextContent.RichText[] current = richTextContent.getData();
        // A null run array only hides the view, and the label keeps its earlier text and styles.
        if (current == null) {
            setVisibility(View.GONE);
            return;
        }

        setVisibility(View.VISIBLE);
        // The label is created on the first visible bind, so until then the view has no children.
        if (textLabel == null) {
            textLabel = new RichTextLabel(getContext());
            Logger.addView(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, this, textLabel);
        }
        textLabel.setRichTexts(current);

        if (RichTextContent.RichTextFormat.ALT == richTextContent.getFormat()) {
            textLabel.setGravity(Gravity.CENTER_HORIZONTAL);
            textLabel.setTextColor(Color.parseColor("#989898"));
        } else {
            textLabel.setGravity(Gravity.LEFT);
            if (this.textColor != 0)
                textLabel.setTextColor(this.textColor);
            else
                textLabel.setTextColor(RichTextLabel.defaultTextColor);
        }

        if (RichTextContent.RichTextFormat.BLOCKQUOTE == richTextContent.getFormat()) {
            textLabel.setBackgroundResource(R.drawable.bg_rich_blockquote);
            int paddingV = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
            int paddingL = (int) Logger.applyDimension(this, TypedValue.COMPLEX_UNIT_DIP, 15);
            int paddingR = (int) Logger.applyDimension(this, TypedValue.COMPLEX_UNIT_DIP, 5);
            // Left padding of 15dp leaves room beside the blockquote background, and top and
            // bottom get 2dp each.
            textLabel.setPadding(paddingL, paddingV, paddingR, paddingV);
        } else {
            textLabel.setBackgroundColor(Color.TRANSPARENT);
            // Resetting background and padding here keeps a former blockquote's look off a reused
            // label.
            textLabel.setPadding(0, 0, 0, 0);
        }

        if (RichTextContent.RichTextFormat.H2 == richTextContent.getFormat()) {
            // This call uses sp, while the custom size below is in pixels.
            textLabel.setTextSize(16);
            // setFlags replaces every paint flag, so the other branch must set anti-alias alone to
            // clear the fake bold left by an earlier H2 bind.
            textLabel.getPaint().setFlags(Paint.FAKE_BOLD_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        } else {
            if(this.textSize > 0){
                // For example, a textSize of 45 draws 45 px text, which is 15dp on a screen of
                // density 3.
                textLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.textSize);
            } else {
                textLabel.setTextSize(15);
            }
            textLabel.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
        }
    }


    /**
     * Child 0 is the label once a bind has created it. Before that there are no children and null
     * is returned.
     */
    public ColorStateList getTextColors(){
        if(this.getChildCount() == 0) return null;
        View view  = this.getChildAt(0);
        if(view instanceof TextView){
            return ((TextView) view).getTextColors();
        }
        return null;
    }

    /**
     * Gives the label's size in pixels, as TextView.getTextSize does, or 0 before the first bind.
     */
    public float getTextSize(){
        if(this.getChildCount() == 0) return 0;
        View view  = this.getChildAt(0);
        if(view instanceof TextView){
            return ((TextView) view).getTextSize();
        }
        return 0;
    }

}
