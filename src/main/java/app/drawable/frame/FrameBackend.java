package app.drawable.frame;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * This class represents the simplest possible layer of abstraction over an animation description.
 * It abstracts away the rendering of a frame onto a canvas.
 */
public interface FrameBackend extends AnimationInfo {

    /**
     * DelegatingBackend returns -1 here and from getLastFrameIndex when it has no delegate.
     */
    public int getFrameIndex();

    /**
     * Draws frameNumber onto canvas; the boolean reports whether drawing happened.
     */
    public boolean drawFrame(Drawable parent, Canvas canvas, int frameNumber);

    public int getLastFrameIndex();

    public void setBounds(Rect bounds);

    public void setColorFilter(ColorFilter colorFilter);

    public void setAnimationListener(Listener listener);

    public void setAlpha(int alpha);

    public void clear();

    /**
     * Declares no callbacks of its own.
     */
    interface Listener {
    }
}
