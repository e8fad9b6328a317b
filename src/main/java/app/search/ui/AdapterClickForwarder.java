/*
 * Forwards each click to whatever header click listener the adapter holds at the moment of the
 * click, so a listener assigned later still receives it.
 */
package app.search.ui;

import android.view.View;

public class AdapterClickForwarder implements View.OnClickListener {

    public final SearchResultAdapter adapter;

    public AdapterClickForwarder(SearchResultAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        View.OnClickListener listener = adapter.headerClickListener;
        if (listener != null) {
            listener.onClick(v);
        }
    }
}
