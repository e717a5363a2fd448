/*
 * Computes where an image of a given size lands inside a bounding area, as a Rect in bound
 * coordinates. computeDisplayRect takes the sizes directly, while computeBitmapRect reads them
 * from a bitmap and a view. Both use computeFitCenterRect for FIT_CENTER and computeCenterCropRect
 * for every other scale type. Offsets are rounded to the nearest pixel and sizes are rounded up.
 */
package ui.crop;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;

public class CropRectCalculator {
  public static Rect computeDisplayRect(int width, int height, int boundWidth, int boundHeight, ImageView.ScaleType scaleType) {
    switch (scaleType) {
      case FIT_CENTER:
        return computeFitCenterRect(width, height, boundWidth, boundHeight);
    }
    return computeCenterCropRect(width, height, boundWidth, boundHeight);
  }
  
  public static Rect computeBitmapRect(Bitmap bitmap, View view, ImageView.ScaleType scaleType) {
    int bitmapWidth = bitmap.getWidth();
    int bitmapHeight = bitmap.getHeight();
    // View sizes are read at call time; while they are 0, either path returns an empty Rect(0, 0,
    // 0, 0).
    int viewWidth = view.getWidth();
    int viewHeight = view.getHeight();
    switch (scaleType) {
      case FIT_CENTER:
        return computeFitCenterRect(bitmapWidth, bitmapHeight, viewWidth, viewHeight);
    }
    return computeCenterCropRect(bitmapWidth, bitmapHeight, viewWidth, viewHeight);
  }
  
  // Scales the image down only when it exceeds the bounds, then centers it.
  public static Rect computeCenterCropRect(int width, int height, int boundWidth, int boundHeight) {
    double scaleX;
    double scaleY;
    double displayWidth;
    double displayHeight;
    if (boundWidth < width) {
      scaleX = (double) boundWidth / width;
    } else {
      // Infinity marks an axis that already fits, so the comparison below picks the axis that
      // needs the most shrinking.
      scaleX = Double.POSITIVE_INFINITY;
    } 
    if (boundHeight < height) {
      scaleY = (double) boundHeight / height;
    } else {
      scaleY = Double.POSITIVE_INFINITY;
    } 
    if (scaleX == Double.POSITIVE_INFINITY && scaleY == Double.POSITIVE_INFINITY) {
      displayHeight = height;
      displayWidth = width;
    } else if (scaleX <= scaleY) {
      // Example: 400x200 into 200x200 compares 0.5 with infinity, so width is 200, height 100 and
      // top 50, giving Rect(0, 50, 200, 150). Equal finite scales also take this branch.
      displayWidth = boundWidth;
      displayHeight = height * displayWidth / width;
    } else {
      displayHeight = boundHeight;
      displayWidth = width * displayHeight / height;
    } 
    int left = 0;
    int top;
    // left stays 0 when the width fills the bound; a smaller image, such as 100x50 in 200x200,
    // reaches the last branch and gets left 50, top 75.
    if (displayWidth == boundWidth) {
      top = (int)Math.round((boundHeight - displayHeight) / 2.0D);
    } else if (displayHeight == boundHeight) {
      left = (int)Math.round((boundWidth - displayWidth) / 2.0D);
      top = 0;
    } else {
      left = (int)Math.round((boundWidth - displayWidth) / 2.0D);
      top = (int)Math.round((boundHeight - displayHeight) / 2.0D);
    } 
    return new Rect(left, top, (int)Math.ceil(displayWidth) + left, (int)Math.ceil(displayHeight) + top);
  }
  
  public static Rect computeFitCenterRect(int width, int height, int boundWidth, int boundHeight) {
    double boundW = boundWidth;
    double imageW = width;
    double boundH = boundHeight;
    double imageH = height;
    double displayHeight;
    double displayWidth;
    // The smaller ratio wins, so the image fits both ways, scaling up as well as down: 100x50 into
    // 200x200 compares 2 with 4 and yields 200x100 at top 50.
    if (boundW / imageW <= boundH / imageH) {
      displayHeight = imageH * boundW / imageW;
      displayWidth = boundW;
    } else {
      displayWidth = imageW * boundH / imageH;
      displayHeight = boundH;
    } 
    int left = 0;
    int top;
    if (displayWidth == boundW) {
      top = (int)Math.round((boundH - displayHeight) / 2.0D);
    } else if (displayHeight == boundH) {
      left = (int)Math.round((boundW - displayWidth) / 2.0D);
      top = 0;
    } else {
      left = (int)Math.round((boundW - displayWidth) / 2.0D);
      top = (int)Math.round((boundH - displayHeight) / 2.0D);
    } 
    return new Rect(left, top, (int)Math.ceil(displayWidth) + left, (int)Math.ceil(displayHeight) + top);
  }
}
