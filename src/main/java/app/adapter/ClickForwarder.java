/*
 * Relays each click to the adapter's clickListener, read at click time so later assignments take
 * effect; a null listener drops the click.
 */
package app.adapter;

import android.view.View;

public class ClickForwarder implements View.OnClickListener {

    public final MyReplyAdapter adapter;

    public ClickForwarder(MyReplyAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (null != adapter.clickListener) {
            adapter.clickListener.onClick(v);
        }
    }

}
