/*
 * Sealed size holder: -1 width/height means unset, default scale 1.
 */
package drawable

sealed class SizedItem {
    open val width: Int = -1
    open val height: Int = -1
    open val scale: Int = 1
}
