/*
 * Holds one task record's status, level, gift products and guard users, with product completion
 * counts.
 */
package app.gift

import app.decor.UserProfile

data class RalmeNoDetailRecordComposite(
    var status: String,
    val level: Int,
    var products: List<RalmeNoProduct>,
    var guards: List<UserProfile>,
) {

    /**
     * Both counts come from the initial products only.
     */
    val totalTaskCount = products.size
    val finishedTaskCount = products.count { it.isCompleted }
}
