/*
 * Supplies hashtag names to a list widget, showing each row as a single-line TextView built in
 * code rather than from a layout. A row is styled only once, when it is created; recycled rows
 * keep that styling and only get new text.
 */
package app.search.ui;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.community.app.net.bean.Hashtag;
import com.xb.community.R;

import java.util.List;

public class HashtagAdapter extends BaseAdapter {

	public List<Hashtag> hashtags;

	public HashtagAdapter(List<Hashtag> hashtags) {
		this.hashtags = hashtags;
	}

	@Override
	public int getCount() {
		return hashtags.size();
	}

	@Override
	public Object getItem(int position) {
		return hashtags.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are the positions themselves, not tied to the hashtag at that position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView = null;
		if (convertView == null) {
			textView = new TextView(parent.getContext());
			convertView = textView;
			// Converts the 36dp height and 13dp side padding to pixels via display metrics; at
			// density 2.0 that is 72 and 26 pixels.
			int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
					36, parent.getContext().getResources().getDisplayMetrics());
			convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height));
			int leftPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
					13, parent.getContext().getResources().getDisplayMetrics());
			textView.setPadding(leftPadding, 0, leftPadding, 0);
			convertView.setBackgroundResource(R.drawable.btn_search_hashtag);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			textView.setTextColor(convertView.getResources().getColor(R.color.textcolor_normal));
			textView.setGravity(Gravity.CENTER_VERTICAL);
			textView.setSingleLine();
			textView.setEllipsize(TextUtils.TruncateAt.END);
		} else {
			// A recycled view is assumed to be a TextView built in the branch above.
			textView = (TextView) convertView;
		}

		Hashtag hashtag = hashtags.get(position);
		textView.setText(hashtag.getName());

		return convertView;
	}
}
