/*
 * Lets presenters and receivers reach a Context through the view they hold.
 */
package app.keno.netError;

import android.content.Context;

public interface ContextView {
    Context getContext();
}
