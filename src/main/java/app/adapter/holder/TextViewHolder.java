/*
 * Builds a text row as a horizontal LinearLayout: a marker TextView on the left and a RichTextView
 * taking the rest. The adapter fills both views and decides whether the marker shows.
 */
package app.adapter.holder;

import android.content.Context;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.common.util.view.ViewUtils;
import app.ui.rich.RichTextView;

public class TextViewHolder extends RichItemViewHolder {

    public TextView markerView;
    public RichTextView contentView;

    public TextViewHolder(Context context) {
        super(new LinearLayout(context));
        RecyclerView.LayoutParams lp;
        lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Side insets of 15 dp are set only on text rows; media rows span the full width.
        lp.leftMargin = (int) ViewUtils.applyDimension(itemView, TypedValue.COMPLEX_UNIT_DIP, 15);
        lp.rightMargin = (int) ViewUtils.applyDimension(itemView, TypedValue.COMPLEX_UNIT_DIP, 15);
        lp.bottomMargin = margin;
        itemView.setLayoutParams(lp);
        LinearLayout layout = (LinearLayout) itemView;
        layout.setOrientation(LinearLayout.HORIZONTAL);
        markerView = new TextView(context);
        contentView = new RichTextView(context);
        // The marker is added first so it sits before the text, sized to its own content, while
        // the text view gets the remaining width.
        ViewUtils.addChild(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, layout, markerView);
        ViewUtils.addChild(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, layout, contentView);
    }
}
