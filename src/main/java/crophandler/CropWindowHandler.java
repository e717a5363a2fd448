package crophandler;

import android.graphics.Rect;

import com.edmodo.cropper.cropwindow.edge.Edge;

import ui.crop.CropMathUtils;
import com.edmodo.cropper.cropwindow.edge.EdgePair;

/**
 * Base for crop drag handlers. It holds up to two edges, either of which may be null, and one
 * EdgePair that is reused.
 */
public abstract class CropWindowHandler
{

    public EdgePair edgePair;

    public Edge firstEdge;
    public Edge secondEdge;

    public abstract void handleDrag(final float x, final float y, final float aspectRatio, final Rect imageRect,
            final float snapRadius);

    public CropWindowHandler(final Edge firstEdge, final Edge secondEdge)
    {
        this.firstEdge = firstEdge;
        this.secondEdge = secondEdge;
        // This EdgePair is created once and then changed in place by getEdgePairForPoint.
        this.edgePair = new EdgePair(firstEdge, secondEdge);
    }


    public EdgePair getEdgePair()
    {
        return edgePair;
    }

    /**
     * Get the pair of edges that are being dragged.
     *
     * @param x           The x-position of the touch event
     * @param y           The y-position of the touch event
     * @param aspectRatio The target aspect ratio we are maintaining
     * @return The (ordered) pair of active edges. Note that we re-use the same
     *         object every time this method is invoked to avoid allocation of an
     *         Object with every use. This object should only be read and not
     *         stored, as the values inside will change with subsequent calls to this
     *         method.
     */
    public EdgePair getEdgePairForPoint(final float x, final float y, final float aspectRatio)
    {
        final float distanceToTopLeft = distanceToCorner(x, y);

        // When the ratio that distanceToCorner returns exceeds the target, secondEdge becomes
        // primary; otherwise firstEdge leads.
        if (distanceToTopLeft > aspectRatio)
        {
            edgePair.primary = secondEdge;
            edgePair.secondary = firstEdge;
        } else
        {
            edgePair.primary = firstEdge;
            edgePair.secondary = secondEdge;
        }
        return edgePair;
    }

    /**
     * Builds two corners from the current edges and returns CropMathUtils.calculateAspectRatio of
     * them. x replaces left or right only when secondEdge is that edge; y replaces top or bottom
     * only when firstEdge is.
     */
    public final float distanceToCorner(final float x, final float y)
    {
        final float edge1;
        if (secondEdge == Edge.LEFT)
        {
            edge1 = x;
        } else
        {
            edge1 = Edge.LEFT.getCoordinate();
        }

        final float corner1X = edge1;
        final float corner1Y;
        if (firstEdge == Edge.TOP)
        {
            corner1Y = y;
        } else
        {
            corner1Y = Edge.TOP.getCoordinate();
        }

        final float edge;
        if (secondEdge != Edge.RIGHT)
        {
            edge = Edge.RIGHT.getCoordinate();
        } else
        {
            edge = x;
        }

        final float corner2X = edge;
        final float corner2Y;
        if (firstEdge != Edge.BOTTOM)
        {
            corner2Y = Edge.BOTTOM.getCoordinate();
        } else
        {
            corner2Y = y;
        }

        return CropMathUtils.calculateAspectRatio(corner1X, corner1Y, corner2X, corner2Y);
    }

    /**
     * Uses the pair as last set, skips null edges and always passes a ratio of 1.0.
     */
    public void moveEdges(final float x, final float y, final Rect imageRect, final float snapRadius)
    {
        final EdgePair activeEdges = getEdgePair();

        final Edge pressedEdge = activeEdges.primary;
        final Edge secondEdge = activeEdges.secondary;
        if (pressedEdge != null)
        {
            pressedEdge.adjustCoordinate(x, y, imageRect, snapRadius, 1.0F);
        }
        if (secondEdge != null)
        {
            secondEdge.adjustCoordinate(x, y, imageRect, snapRadius, 1.0F);
        }

    }
}
