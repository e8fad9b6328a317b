package com.xb.topnews.live;

import app.keeplive.SsoActivityFinisher;

/** The one-pixel keep-alive page of EmptyActivity under its own name, finished by SsoActivityFinisher. */
public class SsoActivity extends EmptyActivity {

    @Override
    protected Runnable finisher() {
        return new SsoActivityFinisher(this);
    }
}
