/*
 * Pairs a command id with three resource ids; value starts at -1 and, declared in the body, is
 * ignored by equals and copy.
 */
package app.belmenex

data class BelmeNexPropModel(val cmdUid: String, val titleResId: Int, val imageResId: Int, val descResId: Int) {
    var value: Long = -1
}
