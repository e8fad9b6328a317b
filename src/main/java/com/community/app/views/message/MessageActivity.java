/*
 * Shows the message list by putting a new MessageListFragment into the fragment_container of
 * activity_message, with the action bar's up button enabled.
 */
package com.community.app.views.message;

import android.os.Bundle;

import app.message.ui.MessageListFragment;
import app.ui.BaseActivity;
import com.xb.community.R;

public class MessageActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        MessageListFragment fragment = new MessageListFragment();
        // commitAllowingStateLoss lets the replace go through even after the activity state has
        // been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commitAllowingStateLoss();
    }
}
