/*
 * Shared page transformer that leaves every ViewPager page untouched. The private constructor
 * makes INSTANCE the only instance.
 */
package app.discover.ba;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public final class NoOpPageTransformer implements ViewPager.PageTransformer {
    public static final NoOpPageTransformer INSTANCE = new NoOpPageTransformer();

    private NoOpPageTransformer() {
    }

    @Override
    public final void transformPage(View view, float position) {
    }
}
