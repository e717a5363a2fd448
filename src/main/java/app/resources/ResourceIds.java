/*
 * Exposes one int id, set in a static block, so it is not a compile-time constant.
 */
package app.resources;

public final class ResourceIds {
    public static final int resourceId;

    static {
        resourceId = 2131363416;
    }

    private ResourceIds() {
    }
}
