/*
 * Feeds a list of suggestion strings to an AdapterView, building each row in code as a single-line
 * TextView. Recycled rows keep their size and padding, while the text color, the left icon and the
 * text are set on every call, so a reused row follows the current theme.
 */
package app.search.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.xb.community.R;

import app.prefs.AppPrefs;

import java.util.List;

public class SuggestAdapter extends BaseAdapter {

    public List<String> items;

    public SuggestAdapter(List<String> items) {

        // Held by reference; getCount and getView read it directly, so it must not be null.
        this.items = items;
    }

    @Override
    public int getCount() {

        return this.items.size();
    }

    @Override
    public Object getItem(int position) {

        return items.get(position);
    }

    @Override
    public long getItemId(int position) {

        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        TextView tvSuggest;
        if (convertView == null) {

            // New rows are full width and 40dp high, with 13dp padding on each side, 14sp text,
            // and long text cut with an ellipsis at the end.
            tvSuggest = new TextView(parent.getContext());
            tvSuggest.setLayoutParams(new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                            parent.getContext().getResources().getDisplayMetrics())));

            int paddingLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13,
                    parent.getContext().getResources().getDisplayMetrics());
            tvSuggest.setPadding(paddingLeft, 0, paddingLeft, 0);
            tvSuggest.setTextSize(14);
            tvSuggest.setGravity(Gravity.CENTER_VERTICAL);
            tvSuggest.setSingleLine();
            tvSuggest.setEllipsize(TextUtils.TruncateAt.END);
            tvSuggest.setCompoundDrawablePadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                    parent.getContext().getResources().getDisplayMetrics()));
        } else {

            tvSuggest = (TextView) convertView;
        }

        // 设置文字颜色
        Context context = parent.getContext();
        // The theme attribute is resolved on every bind, and the TypedArray is recycled right
        // after reading, as TypedArray requires.
        TypedArray theme = context.obtainStyledAttributes(new int[]{R.attr.textcolor_normal});
        int colorResId = theme.getResourceId(0, Color.BLACK);
        theme.recycle();
        tvSuggest.setTextColor(context.getResources().getColor(colorResId));

        // The left icon has a dark-theme variant chosen from the app preference.
        if (AppPrefs.isThemeDark()) {

            tvSuggest.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_search_suggest_dark,
                    0, 0, 0);
        } else {

            tvSuggest.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_search_suggest,
                    0, 0, 0);
        }

        // Each suggestion is parsed as HTML, so markup inside it renders as styled text instead of
        // showing as tags.
        tvSuggest.setText(Html.fromHtml(this.items.get(position)));

        return tvSuggest;
    }
}
