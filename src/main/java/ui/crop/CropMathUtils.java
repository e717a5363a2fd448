/*
 * Small float formulas for mapping and scaling crop coordinates; none of them guards against a
 * zero scale or height.
 */
package ui.crop;

import android.graphics.Rect;

public class CropMathUtils {
  /**
   * Divides (right - left) by (bottom - top). Float division gives infinity or NaN when bottom
   * equals top.
   */
  public static float calculateAspectRatio(float left, float top, float right, float bottom) {
    return (right - left) / (bottom - top);
  }
  
  public static float getAspectRatio(Rect rect) {
    // The integer sizes are divided as floats, so 300x200 gives 1.5 rather than 1.
    return (float) rect.width() / rect.height();
  }
  
  public static float mapValue(float fromStart, float toStart, float value, float scale) {
    // Example: fromStart 10, toStart 100, value 30 and scale 2 give 20 / 2 + 100 = 110.
    return (value - fromStart) / scale + toStart;
  }
  
  public static float normalizeValue(float start, float value, float scale) {
    return (value - start) / scale;
  }
  
  public static float valueAtPosition(float start, float end, float position, float scale) {
    // Example: start 0, end 50, position 10 and scale 2 give 30.
    return end - scale * (position - start);
  }
  
  public static float extrapolate(float base, float start, float end, float factor) {
    return factor * (end - start) + base;
  }
  
  public static float reverseScale(float start, float value, float base, float scale) {
    return base - (value - start) / scale;
  }
  
  public static float scaleDelta(float start, float end, float factor) {
    return factor * (end - start);
  }
}
