/*
 * Forwards every scroll change in the view tree to the wrapped ImpView's checkVisibility, so its
 * visibility is rechecked while scrolling.
 */
package app.ui.common;

import android.view.ViewTreeObserver;

import com.xb.topnews.widget.ImpView;

public class ImpViewScrollListener implements ViewTreeObserver.OnScrollChangedListener {

    public final ImpView view;

    public ImpViewScrollListener(ImpView view) {

        this.view = view;
    }

    @Override
    public void onScrollChanged() {

        this.view.checkVisibility();
    }
}
