/*
 * Stateless page transformer whose transformPage does nothing, reached through the single INSTANCE
 * because the constructor is private.
 */
package app.discover.ba;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public final class NoOpPageTransformerCompat implements ViewPager.PageTransformer {
    public static final NoOpPageTransformerCompat INSTANCE = new NoOpPageTransformerCompat();

    private NoOpPageTransformerCompat() {
    }

    @Override
    public final void transformPage(View view, float position) {
    }
}
