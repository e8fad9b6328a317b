/*
 * Holds two shared static instances created when the class loads: a NoopListener and a
 * PermissionRequester.
 */
package app.bootstrap;

import app.listener.Listener;
import app.listener.NoopListener;
import f.e.a.permission.PermissionRequester;

public final class ServiceHolder {

    public static final Listener primaryStore = new NoopListener();
    public static final PermissionRequester secondaryStore = new PermissionRequester();

}
