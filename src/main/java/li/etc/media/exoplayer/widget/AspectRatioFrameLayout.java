/*
 * Sizes a FrameLayout so it matches a target width-to-height ratio, taken from XML attributes or
 * set in code, according to a resize mode. onMeasure measures normally first, then compares the
 * target with the measured ratio. When they differ by more than 1%, it measures again with exact
 * specs. Either way it hands both ratios to the inner updater, which posts itself to the view's
 * queue at most once until it runs. The listener hooks keep nothing, so the posted run only clears
 * the pending flag.
 */
package li.etc.media.exoplayer.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import mediastyle.AspectRatioStyleable;

public final class AspectRatioFrameLayout extends FrameLayout {

    public interface OnAspectRatioListener {
    }

    /**
     * A single reused instance, so its pending flag can merge posts from several measure passes.
     */
    public final AspectRatioUpdater updater;

    /**
     * Width divided by height; zero or below turns off ratio enforcement in onMeasure.
     */
    public float aspectRatio;
    /**
     * 0 fits, 1 keeps width, 2 keeps height, 4 zooms; other values keep the measured size but
     * still measure again with exact specs.
     */
    public int resizeMode = 0;

    public AspectRatioFrameLayout(Context context) {
        this(context, null);
    }

    public AspectRatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, AspectRatioStyleable.AspectRatioFrameLayout, 0, 0);
            try {
                resizeMode = a.getInt(AspectRatioStyleable.AspectRatioFrameLayout_resize_mode, 0);
                aspectRatio = a.getFloat(AspectRatioStyleable.AspectRatioFrameLayout_aspect_ratio, 0);
            } finally {
                a.recycle();
            }
        }
        updater = new AspectRatioUpdater();
    }

    // No listener is kept, so this always yields null.
    public static OnAspectRatioListener getListener(AspectRatioFrameLayout layout) {
        return null;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (aspectRatio <= 0) {
            return;
        }
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        float viewAspectRatio = (float) width / height;
        // Example: a target of 16/9 (about 1.778) in a 1000x1000 view gives viewAspectRatio 1.0
        // and a deformation of about 0.778, so the target is wider than the view.
        float aspectDeformation = aspectRatio / viewAspectRatio - 1;
        // Deviations up to 1% are tolerated without resizing.
        if (Math.abs(aspectDeformation) <= 0.01f) {
            updater.update(aspectRatio, viewAspectRatio, false);
            return;
        }
        switch (resizeMode) {
            case 1: // fixed width
                height = (int) (width / aspectRatio);
                break;
            case 2: // fixed height
                width = (int) (height * aspectRatio);
                break;
            case 0: // fit
                // A positive deformation in fit mode keeps the width and shrinks the height: 1000
                // / 1.778 = 562.
                if (aspectDeformation > 0) {
                    height = (int) (width / aspectRatio);
                } else {
                    width = (int) (height * aspectRatio);
                }
                break;
            case 4: // zoom
                // Zoom grows the other side instead: 1000 * 1.778 gives a width of 1777, larger
                // than the view, so the content fills it.
                if (aspectDeformation > 0) {
                    width = (int) (height * aspectRatio);
                } else {
                    height = (int) (width / aspectRatio);
                }
                break;
            default:
                break;
        }
        updater.update(aspectRatio, viewAspectRatio, true);
        // Exact specs force the children to lay out at the corrected size; the int casts above
        // truncate, so sizes round down.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    public void setAspectRatio(float widthHeightRatio) {
        // Only a real change calls requestLayout, which avoids extra measure passes.
        if (this.aspectRatio != widthHeightRatio) {
            this.aspectRatio = widthHeightRatio;
            requestLayout();
        }
    }

    public void setAspectRatioListener(OnAspectRatioListener listener) {
    }

    public int getResizeMode() {
        return resizeMode;
    }

    public void setResizeMode(int resizeMode) {
        if (this.resizeMode != resizeMode) {
            this.resizeMode = resizeMode;
            requestLayout();
        }
    }

    public final class AspectRatioUpdater implements Runnable {

        public void update(float aspectRatio, float viewAspectRatio, boolean aspectDeformed) {
            this.targetRatio = aspectRatio;
            this.currentRatio = viewAspectRatio;
            this.force = aspectDeformed;
            // Updates made before the posted run executes only overwrite the fields, so one run
            // sees the latest values.
            if (!pending) {
                pending = true;
                post(this);
            }
        }

        @Override
        public void run() {
            // Clearing the flag lets the next update post again.
            pending = false;
            getListener(AspectRatioFrameLayout.this);
        }

        public float targetRatio;
        public float currentRatio;
        public boolean force;
        public boolean pending;
    }
}
