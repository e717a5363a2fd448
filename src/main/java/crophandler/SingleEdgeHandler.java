/*
 * Handles drags on a pair of edges that keep the aspect ratio: one edge follows the touch and the
 * other is recomputed from the ratio. The pair's order comes from getEdgePairForPoint, which
 * compares the ratio of the rectangle up to the touch point with the target ratio.
 */
package crophandler;

import android.graphics.Rect;

import com.edmodo.cropper.cropwindow.edge.Edge;

import com.edmodo.cropper.cropwindow.edge.EdgePair;

public class SingleEdgeHandler extends CropWindowHandler
{
    public SingleEdgeHandler(final Edge pressedEdge, final Edge secondEdge)
    {
        super(pressedEdge, secondEdge);
    }

    @Override
    public void handleDrag(final float x, final float y, final float aspectRatio, final Rect imageRect,
            final float snapRadius)
    {
        // The returned pair is the shared edgePair object, reordered in place on every call, so it
        // is read here and not kept.
        final EdgePair activeEdges = getEdgePairForPoint(x, y, aspectRatio);
        {
            final Edge edge1 = activeEdges.primary;
            final Edge edge2 = activeEdges.secondary;
            // The primary edge tracks the touch within the image and snap radius; the secondary
            // edge is then set only from the ratio.
            edge1.adjustCoordinate(x, y, imageRect, snapRadius, aspectRatio);
            edge2.adjustCoordinate(aspectRatio);

            if (edge2.isOutsideMargin(imageRect, snapRadius))
            {
                edge2.snapToRect(imageRect);
                // We need to re-adjust the coordinate of the first edge since we adjusted
                // it for the out of bounds second edge.
                edge1.adjustCoordinate(aspectRatio);
            }
        }

    }

}
