/*
 * Derives a badge's display state from an optional current badge, an optional next badge and a
 * score. Progress percentage and points-to-upgrade are computed only when both badges exist;
 * otherwise both stay 0.
 */
package app.badge

import app.decor.Badge

class BadgeProgress(currentLevelBadge: Badge?, nextLevelBadge: Badge?, currentScore: Int) {

    val shaderBadge = currentLevelBadge ?: nextLevelBadge
        ?: throw IllegalArgumentException("Required value was null.")

    val currentLevel = currentLevelBadge?.level ?: 0

    val isMaxLevel =
            (currentLevelBadge != null && nextLevelBadge == null)

    var currentLevelProgress = 0
        private set

    var upgradeLevelScore = 0L
        private set

    init {
        if (currentLevelBadge != null && nextLevelBadge != null) {
            val nextLevelScore = nextLevelBadge.score
            val currentLevelScore = currentLevelBadge.score
            // E.g. current 100, next 200, score 150: 50 / 100 * 100 = 50.
            currentLevelProgress =
                    ((currentScore - currentLevelScore).toFloat() / (nextLevelScore - currentLevelScore) * 100).toInt()
            upgradeLevelScore = nextLevelScore - currentScore
        }
    }
}
