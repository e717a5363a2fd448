package ui.crop;

import android.graphics.Rect;

public class CropMathUtils {
  /**
   * Divides (y1 - x1) by (y2 - x2). Float division gives infinity or NaN when y2 equals x2.
   */
  public static float computeSlope(float x1, float x2, float y1, float y2) {
    return (y1 - x1) / (y2 - x2);
  }
  
  /**
   * Width over height. A zero-height rect gives infinity or NaN.
   */
  public static float getAspectRatio(Rect rect) {
    return (float) rect.width() / rect.height();
  }
  
  /**
   * For example, fromStart 10, toStart 0, value 30 and scale 2 give 10.
   */
  public static float mapValue(float fromStart, float toStart, float value, float scale) {
    return (value - fromStart) / scale + toStart;
  }
  
  public static float normalizeValue(float start, float value, float scale) {
    return (value - start) / scale;
  }
  
  public static float valueAtPosition(float start, float end, float position, float scale) {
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
