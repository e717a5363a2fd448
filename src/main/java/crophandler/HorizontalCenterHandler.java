/*
 * Handles dragging one edge while the crop window stays horizontally centered. The pressed edge
 * first follows the touch; left and right are then recomputed from the new top, bottom and aspect
 * ratio, with the change split equally between the two sides. If a side then crosses the image
 * margin and the pressed edge reports that snapping it keeps the rectangle in bounds, that side is
 * snapped, the other side is shifted the opposite way, and the pressed edge is refitted to the
 * ratio.
 */
package crophandler;

import android.graphics.Rect;

import com.edmodo.cropper.cropwindow.edge.Edge;

import ui.crop.CropMathUtils;

public class HorizontalCenterHandler extends CropWindowHandler
{
    public Edge edge;

    public HorizontalCenterHandler(final Edge pressedEdge)
    {
        super(pressedEdge, null);
        this.edge = pressedEdge;
    }

    @Override
    public void handleDrag(final float x, final float y, final float aspectRatio, final Rect imageRect,
            final float snapRadius)
    {
        edge.adjustCoordinate(x, y, imageRect, snapRadius, aspectRatio);
        final float oldLeft = Edge.LEFT.getCoordinate();
        final float oldTop = Edge.TOP.getCoordinate();
        final float oldRight = Edge.RIGHT.getCoordinate();
        final float oldBottom = Edge.BOTTOM.getCoordinate();
        final float newWidth = CropMathUtils.scaleDelta(oldTop, oldBottom, aspectRatio);
        final float oldWidth = oldRight - oldLeft;
        // Half the width change goes to each side. Example: left 100, right 300 and a new width of
        // 260 give extraSpace 30, so left becomes 70 and right 330; a narrower width gives a
        // negative value and moves both inward.
        final float extraSpace = (newWidth - oldWidth) / 2;
        final float newLeft = oldLeft - extraSpace;
        final float newRight = oldRight + extraSpace;
        final Edge left = Edge.LEFT;
        left.setCoordinate(newLeft);
        final Edge right = Edge.RIGHT;
        right.setCoordinate(newRight);
        // Left is checked before right, and the right check reads the coordinates already changed
        // by the left one.
        if (left.isOutsideMargin(imageRect, snapRadius)
                && !edge.isNewRectangleOutOfBounds(left, imageRect, aspectRatio))
        {
            final float offset = left.snapToRect(imageRect);
            right.offset(-offset);
            edge.adjustCoordinate(aspectRatio);
        }
        if (right.isOutsideMargin(imageRect, snapRadius)
                && !edge.isNewRectangleOutOfBounds(right, imageRect, aspectRatio))
        {
            final float offset = right.snapToRect(imageRect);
            left.offset(-offset);
            edge.adjustCoordinate(aspectRatio);
        }
    }
}
