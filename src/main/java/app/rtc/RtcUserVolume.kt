/*
 * Holds a user's volume; values above 5 count as talking.
 */
package app.rtc

data class RtcUserVolume(
    val userId: String,
    val volume: Int,
) {
    val isTalking: Boolean
        get() = volume > 5
}
