/*
 * Wraps construction of Android's standard line-height span, passing the requested line height
 * straight through.
 */
package app.solvivex;

import android.text.style.LineHeightSpan;

public final class LineHeightSpanFactory {
    public static LineHeightSpan.Standard createStandard(int lineHeight) {
        return new LineHeightSpan.Standard(lineHeight);
    }
}
