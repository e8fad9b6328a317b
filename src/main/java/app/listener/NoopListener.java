package app.listener;

import android.content.Context;

import n.E;

public class NoopListener implements Listener {

    public void onEvent(E.a_2 event) {
    }

    public void onAttach(Context activity) {
    }

}
