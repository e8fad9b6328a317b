/*
 * Reports the identity at a stored position, reading IdentityAdapter's identities array and
 * listener at tap time, so the position must stay within that array.
 */
package app.identity.ui;

import android.view.View;

public class IdentityIndexClickListener implements View.OnClickListener {
    public final IdentityAdapter adapter;
    public final int position;

    public IdentityIndexClickListener(IdentityAdapter adapter, int item_index) {
        this.adapter = adapter;
        this.position = item_index;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onIdentitySelected(adapter.identities[position]);
    }
}
