/*
 * Wraps another FrameBackend and forwards each call to it, so the wrapped backend can be swapped
 * through the public delegate field. When delegate is null, getters return neutral values: 0 for
 * sizes, counts and durations, -1 for frame indexes, and false for drawFrame. setBounds,
 * setColorFilter and setAlpha also keep the last value in fields, which are written even when
 * there is no delegate.
 */
package app.drawable.frame;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Concrete implementation of Backend which delegates all work to a delegate
 */
public class DelegatingBackend<T extends FrameBackend> implements FrameBackend {

    public T delegate;
    public Rect bounds;
    /**
     * Stays -1 until setAlpha is first called.
     */
    public int alpha = -1;
    public ColorFilter colorFilter;

    public DelegatingBackend(T delegate) {
        this.delegate = delegate;
    }

    @Override
    public int getWidth() {
        return delegate == null ? 0 : delegate.getWidth();
    }

    @Override
    public int getHeight() {
        return delegate == null ? 0 : delegate.getHeight();
    }

    @Override
    public int getFrameIndex() {
        return delegate == null ? -1 : delegate.getFrameIndex();
    }

    @Override
    public boolean drawFrame(Drawable parent, Canvas canvas, int frameNumber) {
        return delegate != null && delegate.drawFrame(parent, canvas, frameNumber);
    }

    @Override
    public int getLastFrameIndex() {
        return delegate == null ? -1 : delegate.getLastFrameIndex();
    }

    @Override
    public void clear() {
        if (delegate != null) delegate.clear();
    }

    @Override
    public void setBounds(Rect bounds) {
        // The delegate receives the bounds before they are stored here, and a null delegate still
        // updates the stored bounds.
        if (delegate != null) delegate.setBounds(bounds);
        this.bounds = bounds;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        if (delegate != null) delegate.setColorFilter(colorFilter);
        this.colorFilter = colorFilter;
    }

    @Override
    public void setAnimationListener(Listener listener) {
        // Unlike the other setters, the listener is not kept, so a delegate assigned later never
        // receives it.
        if (delegate != null) delegate.setAnimationListener(listener);
    }

    @Override
    public int getLoopCount() {
        return delegate == null ? 0 : delegate.getLoopCount();
    }

    @Override
    public int getSizeInBytes() {
        return delegate == null ? 0 : delegate.getSizeInBytes();
    }

    @Override
    public int getFrameDurationMs(int frameIndex) {
        return delegate == null ? 0 : delegate.getFrameDurationMs(frameIndex);
    }

    @Override
    public void setAlpha(int alpha) {
        if (delegate != null) delegate.setAlpha(alpha);
        this.alpha = alpha;
    }

    @Override
    public int getFrameCount() {
        return delegate == null ? 0 : delegate.getFrameCount();
    }
}
