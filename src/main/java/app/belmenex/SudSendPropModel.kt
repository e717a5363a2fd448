/*
 * Bundles a prop with its recipient user uuids and a quantity.
 */
package app.belmenex

data class SudSendPropModel(val prop: BelmeNexPropModel, val toUserUuids: List<String>, val quantity: Int)
