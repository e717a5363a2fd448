/*
 * Fresco SimpleDraweeView whose constructors all pass straight to the superclass. The only change
 * is touch dispatch, which reports every event as handled without running the normal dispatch.
 */
package app.imageview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Drawee view that swallows every touch event without passing it on.
 */
public class NonTouchableDraweeView extends SimpleDraweeView {

    public NonTouchableDraweeView(Context context, com.facebook.drawee.generic.GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    public NonTouchableDraweeView(Context context) {
        super(context);
    }

    public NonTouchableDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NonTouchableDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public NonTouchableDraweeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Skipping super means neither this view's own listeners nor the drawee see the event.
        // Returning true rather than false makes the parent treat the gesture as consumed, so
        // touches do not reach views lying behind this one.
        return true;
    }
}
