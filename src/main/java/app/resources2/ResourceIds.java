/*
 * Holds one resource identifier constant; the class cannot be instantiated.
 */
package app.resources2;

public final class ResourceIds {
    private ResourceIds() {}

    public static final int resourceId = 2131886404;
}
