/*
 * Shows search history strings with a delete button on each row, all rows sharing one delete
 * listener.
 */
package app.search.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xb.community.R;

import java.util.List;

public class SearchHistoryAdapter extends ArrayAdapter<String> {

    public View.OnClickListener deleteListener;

    public SearchHistoryAdapter(SearchBeginFragment fragment, @NonNull Context context, int resource, int textViewResourceId, @NonNull List<String> objects) {
        super(context, resource, textViewResourceId, objects);
        deleteListener=new SearchHistoryDeleteListener(this);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View v= super.getView(position, convertView, parent);
        View delBtn=v.findViewById(R.id.iv_del);
        delBtn.setOnClickListener(deleteListener);
        // The tag is reset on every getView, so a recycled row's button always carries the string
        // for its current position.
        delBtn.setTag(getItem(position));
        return v;
    }
}
