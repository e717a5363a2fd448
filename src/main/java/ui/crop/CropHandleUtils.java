/*
 * Hit-testing for a crop rectangle. getPressedHandle decides which corner, edge or center a touch
 * at (x, y) grabs, using the box tests below and a radius such as the one getHandleTouchRadius
 * gives. getHandleOffset then returns the distance from the touch to that handle's anchor, so a
 * drag can keep that gap. isFreeAspect decides whether the center beats the edges.
 */
package ui.crop;

import android.content.Context;
import android.util.Pair;
import android.util.TypedValue;

import com.edmodo.cropper.cropwindow.CropOverlayView;
import com.edmodo.cropper.cropwindow.handle.Handle;

public class CropHandleUtils {
  public static boolean isFreeAspect() {
    return !CropOverlayView.showGuidelines();
  }
  
  public static Handle getPressedHandle(float x, float y, float left, float top, float right, float bottom, float radius) {
    // Corners are tested first, top-left through bottom-right, so where their boxes overlap on a
    // small rectangle the earlier corner wins. In free-aspect mode, a touch strictly inside
    // becomes CENTER before any edge is tried. Otherwise the edges come first and CENTER is the
    // last fallback. A touch outside every zone gives null.
    return isWithinRadius(x, y, left, top, radius) ? Handle.TOP_LEFT :
        (isWithinRadius(x, y, right, top, radius) ? Handle.TOP_RIGHT :
            (isWithinRadius(x, y, left, bottom, radius) ? Handle.BOTTOM_LEFT :
                (isWithinRadius(x, y, right, bottom, radius) ? Handle.BOTTOM_RIGHT :
                    (isInsideRect(x, y, left, top, right, bottom) && isFreeAspect() ? Handle.CENTER :
                        (isOnHorizontalEdge(x, y, left, right, top, radius) ? Handle.TOP :
                            (isOnHorizontalEdge(x, y, left, right, bottom, radius) ? Handle.BOTTOM :
                                (isOnVerticalEdge(x, y, left, top, bottom, radius) ? Handle.LEFT :
                                    (isOnVerticalEdge(x, y, right, top, bottom, radius) ? Handle.RIGHT :
                                        (isInsideRect(x, y, left, top, right, bottom) && !isFreeAspect() ? Handle.CENTER : null)))))))));
  }
  
  public static Pair<Float, Float> getHandleOffset(Handle handle, float x, float y, float left, float top, float right, float bottom) {
    if (handle == null)
      return null; 
    // TOP and BOTTOM never assign offsetX, so it stays 0; for example, TOP with top 100 and y 110
    // gives (0, -10).
    float offsetX = 0.0F;
    float offsetY;
    switch (handle) {
      case TOP_LEFT:
        offsetX = left - x;
        offsetY = top - y;
        break;
      case TOP_RIGHT:
        offsetX = right - x;
        offsetY = top - y;
        break;
      case BOTTOM_LEFT:
        offsetX = left - x;
        offsetY = bottom - y;
        break;
      case BOTTOM_RIGHT:
        offsetX = right - x;
        offsetY = bottom - y;
        break;
      case LEFT:
        offsetX = left - x;
        offsetY = 0.0F;
        break;
      case TOP:
        offsetY = top - y;
        break;
      case RIGHT:
        offsetX = right - x;
        offsetY = 0.0F;
        break;
      case BOTTOM:
        offsetY = bottom - y;
        break;
      case CENTER:
        // The anchor here is the center: with left 0, right 200 and x 90, offsetX is 10.
        left = (left + right) / 2.0F;
        top = (top + bottom) / 2.0F;
        offsetX = left - x;
        offsetY = top - y;
        break;
      default:
        offsetY = 0.0F;
        break;
    } 
    return new Pair<>(offsetX, offsetY);
  }
  
  public static float getHandleTouchRadius(Context context) {
    // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so 24 dp becomes 48 px at density 2.0.
    return TypedValue.applyDimension(1, 24.0F, context
        .getResources().getDisplayMetrics());
  }
  
  public static boolean isInsideRect(float x, float y, float left, float top, float right, float bottom) {
    boolean result;
    // The comparisons are strict, so a point exactly on the border counts as outside.
    if (x > left && x < right && y > top && y < bottom) {
      result = true;
    } else {
      result = false;
    } 
    return result;
  }
  
  public static boolean isWithinRadius(float x, float y, float pointX, float pointY, float radius) {
    boolean result;
    // Tests a square box, not a circle: with radius 24, an offset of (20, 20) hits, although its
    // straight-line distance is about 28.
    if (Math.abs(x - pointX) <= radius && Math.abs(y - pointY) <= radius) {
      result = true;
    } else {
      result = false;
    } 
    return result;
  }
  
  public static boolean isOnHorizontalEdge(float x, float y, float left, float right, float edgeY, float radius) {
    boolean result;
    // x must lie strictly between the ends, while y may sit up to radius above or below the edge,
    // inclusive.
    if (x > left && x < right && Math.abs(y - edgeY) <= radius) {
      result = true;
    } else {
      result = false;
    } 
    return result;
  }
  
  public static boolean isOnVerticalEdge(float x, float y, float edgeX, float top, float bottom, float radius) {
    boolean result;
    if (Math.abs(x - edgeX) <= radius && y > top && y < bottom) {
      result = true;
    } else {
      result = false;
    } 
    return result;
  }
}
