/*
 * Hosts the full list of bas: it inflates a container layout, turns on the up arrow and places one
 * AllBaFragment, marked user-visible, into the fragment container.
 */
package com.community.app.views.ba;

import android.os.Bundle;

import com.xb.community.R;

import app.ui.BaseActivity;
import app.ba.discover.AllBaFragment;

public class AllBaActivity extends BaseActivity {
    public AllBaActivity() {
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_all_ba);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        AllBaFragment fragment = new AllBaFragment();
        fragment.setUserVisible(true);
        // replace swaps out whatever the container holds, so running onCreate again does not stack
        // a second copy.
        this.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }
}
