/*
 * Adapts a StaticLayout to a one-argument function: given a line index as a Number, it passes the
 * layout and that index to TextHighlighter.lineBoundsOf on the shared highlighter instance.
 */
package app.image;

import android.text.StaticLayout;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class LineOffsetFunction extends Lambda implements Function1 {
    public final StaticLayout layout;

    public LineOffsetFunction(StaticLayout staticLayout) {
        super(1);
        this.layout = staticLayout;
    }

    @Override
    public Object invoke(Object line) {
        return TextHighlighter.lineBoundsOf(TextHighlighter.instance, this.layout, ((Number) line).intValue());
    }
}
