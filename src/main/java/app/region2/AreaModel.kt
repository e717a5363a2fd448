/*
 * Holds an area's name and code, both nullable and defaulting to null.
 */
package app.region2

data class AreaModel(var name: String? = null, var code: String? = null) {

}
