/*
 * Handles dragging one edge while the crop window stays vertically centered; the pressed edge goes
 * to the base class as its second edge. After the edge follows the touch, top and bottom are
 * recomputed from left, right and the aspect ratio, with the change split equally above and below.
 * If top or bottom then crosses the image margin and snapping keeps the rectangle in bounds, that
 * edge is snapped, the opposite one shifted the other way, and the pressed edge refitted to the
 * ratio.
 */
package crophandler;

import android.graphics.Rect;

import com.edmodo.cropper.cropwindow.edge.Edge;

import ui.crop.CropMathUtils;

public class VerticalCenterHandler extends CropWindowHandler
{
    public Edge edge;

    public VerticalCenterHandler(final Edge pressedEdge)
    {
        super(null, pressedEdge);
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
        final float newHeight = CropMathUtils.normalizeValue(oldLeft, oldRight, aspectRatio);
        final float oldHeight = oldBottom - oldTop;
        // Half the height change goes to each end. Example: top 100, bottom 200 and a new height
        // of 140 give extraSpace 20, so top becomes 80 and bottom 220.
        final float extraSpace = (newHeight - oldHeight) / 2;
        final float newTop = oldTop - extraSpace;
        final float newBottom = oldBottom + extraSpace;
        final Edge top = Edge.TOP;
        top.setCoordinate(newTop);
        final Edge bottom = Edge.BOTTOM;
        bottom.setCoordinate(newBottom);
        // Top is checked before bottom, and the bottom check reads coordinates already changed by
        // the top one.
        if (top.isOutsideMargin(imageRect, snapRadius)
                && !edge.isNewRectangleOutOfBounds(top, imageRect, aspectRatio))
        {
            final float offset = top.snapToRect(imageRect);
            bottom.offset(-offset);
            edge.adjustCoordinate(aspectRatio);
        }
        if (bottom.isOutsideMargin(imageRect, snapRadius)
                && !edge.isNewRectangleOutOfBounds(bottom, imageRect, aspectRatio))
        {
            final float offset = bottom.snapToRect(imageRect);
            top.offset(-offset);
            edge.adjustCoordinate(aspectRatio);
        }
    }
}
