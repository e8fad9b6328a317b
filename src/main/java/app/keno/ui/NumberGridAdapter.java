/*
 * Supplies string items to a grid and forces each cell to a square itemSize by itemSize pixels.
 * Each cell is first inflated and filled with text by ArrayAdapter, and then its layout params are
 * replaced.
 */
package app.keno.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public class NumberGridAdapter extends ArrayAdapter<String> {
    /**
     * The side length of each square cell, in pixels, as AbsListView.LayoutParams expects.
     */
    public final int itemSize;

    public NumberGridAdapter(BetSelectorDialog owner, Context context, int resource, int textViewResourceId, List objects, int itemSize) {
        super(context, resource, textViewResourceId, objects);
        this.itemSize = itemSize;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        view.setLayoutParams(new AbsListView.LayoutParams(this.itemSize, this.itemSize));
        return view;
    }
}
