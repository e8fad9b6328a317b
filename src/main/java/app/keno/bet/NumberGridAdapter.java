/*
 * An ArrayAdapter for the selector's number labels that forces every cell to a square itemWidth
 * pixels on each side, so cells match the column width the dialog computed.
 */
package app.keno.bet;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public class NumberGridAdapter extends ArrayAdapter<String> {
    public final int itemWidth;

    public NumberGridAdapter(BetSelectorDialog dialog, Context context, int resource, int textViewResourceId, List<String> objects, int itemWidth) {
        super(context, resource, textViewResourceId, objects);
        this.itemWidth = itemWidth;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // GridView children take AbsListView layout params; using itemWidth for both sides makes a
        // width of 80 give an 80 by 80 cell.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(itemWidth, itemWidth);
        view.setLayoutParams(params);
        return view;
    }
}
