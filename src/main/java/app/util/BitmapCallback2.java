package app.util;

/** The bitmap callback under the name app.ui.BitmapCallback implements; see {@link BitmapCallback}. */
public interface BitmapCallback2 extends BitmapCallback {
}
