/*
 * Data for one list row; only the title is displayed.
 */
package app.live.time

data class LiveTimeModel(
    var title: String,
    var duration: Long
)
