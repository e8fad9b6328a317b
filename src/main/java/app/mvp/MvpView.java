package app.mvp;

import android.content.Context;

/**
 * What a presenter may ask of its screen: a Context (the application context, so the presenter
 * never holds the activity through it).
 */
public interface MvpView {
    Context getContext();
}
