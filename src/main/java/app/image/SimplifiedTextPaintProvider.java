package app.image;

import android.graphics.Paint;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Makes the one paint TextHighlighter draws simplified text with (anti-aliased; its color is set
 * on each use).
 */
public final class SimplifiedTextPaintProvider extends Lambda<Paint> implements Function0<Paint> {

    public static final SimplifiedTextPaintProvider instance = new SimplifiedTextPaintProvider();

    public SimplifiedTextPaintProvider() {
        super(0);
    }

    @Override
    public Paint invoke() {
        return new Paint(Paint.ANTI_ALIAS_FLAG);
    }
}
