/*
 * A ViewPager that remembers whether a child asked it not to intercept touches. For events with
 * more than one pointer while that request stands, it dispatches with interception enabled again
 * and then restores the request. Multi-finger gestures can therefore still reach the pager even
 * when a child has claimed the touch stream.
 */
package li.etc.skywidget.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class MultiTouchViewPager extends ViewPager {

    public MultiTouchViewPager(Context context) {
        super(context);
    }

    public MultiTouchViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Multi-touch events are dispatched with interception allowed, then the child's request is restored.
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getPointerCount() > 1 && multiTouchActive) {
            requestDisallowInterceptTouchEvent(false);
            boolean handled = super.dispatchTouchEvent(ev);
            requestDisallowInterceptTouchEvent(true);
            return handled;
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // The flag is recorded for dispatchTouchEvent; the two calls inside dispatchTouchEvent
        // also pass through here, leaving it true.
        multiTouchActive = disallowIntercept;
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    public boolean multiTouchActive = false;
}
