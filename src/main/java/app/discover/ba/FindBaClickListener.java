package app.discover.ba;

import android.content.Intent;
import android.view.View;

import com.community.app.views.ba.AllBaActivity;

/**
 * The empty my-ba grid links to the list of all bas, where one can be joined.
 */
public class FindBaClickListener implements View.OnClickListener {

    public final MyBaHomeFragment fragment;

    public FindBaClickListener(MyBaHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startActivity(new Intent(v.getContext(), AllBaActivity.class));
    }
}
