/*
 * Moves the whole crop window so its center follows the touch point, keeping its size, then pulls
 * it back when an edge crosses the image snap margin. Both edges given to the base class are null,
 * so the shared edge pair holds no edges, and the aspect ratio passed to handleDrag is never used.
 */
package crophandler;

import android.graphics.Rect;

import com.edmodo.cropper.cropwindow.edge.Edge;

public class FullCropHandler extends CropWindowHandler
{
    public FullCropHandler()
    {
        super(null, null);
    }

    @Override
    public void handleDrag(final float x, final float y, final float aspectRatio, final Rect imageRect,
            final float snapRadius)
    {
        moveEdges(x, y, imageRect, snapRadius);
    }

    @Override
    public void moveEdges(final float x, final float y,  final Rect imageRect, final float snapRadius)
    {
        final Edge left = Edge.LEFT;
        final Edge top = Edge.TOP;
        final Edge right = Edge.RIGHT;
        final Edge bottom = Edge.BOTTOM;
        final float oldLeft = left.getCoordinate();
        final float oldTop = top.getCoordinate();
        final float oldRight = right.getCoordinate();
        final float oldBottom = bottom.getCoordinate();
        // Current center; the offset from it to the touch point is added to all four edges.
        // Example: left 100 and right 300 give center 200, and a touch at x 250 moves both sides
        // by 50, to 150 and 350.
        final float newCx = (oldLeft + oldRight) / 2;
        final float newCy = (oldTop + oldBottom) / 2;

        final float movX = x - newCx;
        final float movY = y - newCy;
        left.offset(movX);
        top.offset(movY);
        right.offset(movX);
        bottom.offset(movY);

        // Only one side per axis is snapped, left before right and top before bottom; the value
        // snapToRect returns is used to offset the opposite edge.
        if (left.isOutsideMargin(imageRect, snapRadius))
        {
            right.offset(left.snapToRect(imageRect));
        } else if (right.isOutsideMargin(imageRect, snapRadius))
        {
            left.offset(right.snapToRect(imageRect));
        }

        if (top.isOutsideMargin(imageRect, snapRadius))
        {
            bottom.offset(top.snapToRect(imageRect));
        } else if (bottom.isOutsideMargin(imageRect, snapRadius))
        {
            top.offset(bottom.snapToRect(imageRect));
        }
    }
}
