package app.view;

import app.util.Logger;

/**
 * The layout inflation helper under the name the carousel adapter uses; it is app.util.Logger's
 * inflate.
 */
public class ViewInflater extends Logger {
}
