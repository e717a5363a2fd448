/*
 * Immutable record that pairs a streamer profile and a user profile with a Long score.
 */
package app.leaderboard

import app.decor.UserProfile

data class AlvoVanLeaderboardModel(
    val streamer: UserProfile,
    val user: UserProfile,
    val score: Long
)
