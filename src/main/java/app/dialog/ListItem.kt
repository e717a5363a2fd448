/*
 * A list entry holding its text, a selected flag (false by default) and an optional no-argument
 * callback (null by default).
 */
package app.dialog

data class ListItem(val text: CharSequence, val selected: Boolean = false, val clickListener: (() -> Unit)? = null)
