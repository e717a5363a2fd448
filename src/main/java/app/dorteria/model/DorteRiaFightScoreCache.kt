/*
 * Rebuilds a fight's score summary from a streamer score list and a hat list. The summary holds a
 * map from user uuid to score, the top streamer paired with the highest hat their score reaches,
 * and a SHA-1 fingerprint. recompute treats the first streamer score as the top score and expects
 * the hats to be ordered by ascending minScore. It replaces all three values in a single call.
 * uniqueUuid changes when a score, the streamer order or the reached hat changes, so comparing it
 * reveals a new state.
 */
package app.dorteria.model

import app.util2.CodecUtils
import hat.Hat
import hat.StreamerScore

data class DorteRiaFightScoreCache(
    var userHatScoreMap: Map<String, StreamerScore>,
    var maxScoreStreamerHatPair: Pair<String, Hat>?
) {
    var uniqueUuid: String = ""
        private set

    fun recompute(streamerScores: List<StreamerScore>, hats: List<Hat>) {
        // Stays empty when there are no streamers or no hat is reached; the fingerprint then
        // covers only the score list.
        var minHatScoreUuidFromMaxScore = ""

        uniqueUuid = ""

        // 找出獲勝者 Pair<Streamer, Hat>
        val userHatScoreMap = mutableMapOf<String, StreamerScore>()  // user uuid 對應到他的 score
        val sortedHatScores = hats.map { it.minScore }  // 要保證分數是排序好的。
        val maxScoreStreamerScore = streamerScores.firstOrNull()

        var maxScoreStreamerUserUuid = ""           // 獲勝者
        var maxScoreStreamerScoreWithUuid = ""
        for (streamer in streamerScores) {          // 所有 streamer scores
            // A repeated userUuid keeps only its last entry in the map, but every entry still goes
            // into the fingerprint string.
            userHatScoreMap[streamer.userUuid] = streamer
            maxScoreStreamerScoreWithUuid += streamer.userUuid + "_" + streamer.score
        }

        // 找獲勝者分數對應的禮物
        val maxScoreStreamerHatPair: Pair<String, Hat>? =
            if (maxScoreStreamerScore != null) {
                // Scans minScores from the end and stops at the first one the top score reaches.
                // With minScores 0, 100, 500 and a score of 250, this picks index 1.
                val reversedIter = sortedHatScores.listIterator(sortedHatScores.size)
                var minHatScoreIndex = -1
                while (reversedIter.hasPrevious()) {
                    val minHatScore = reversedIter.previous()
                    if (maxScoreStreamerScore.score >= minHatScore) {
                        // After previous(), nextIndex() is the index of the element just returned.
                        minHatScoreIndex = reversedIter.nextIndex()
                        break
                    }
                }
                if (minHatScoreIndex >= 0) {
                    // 找到了該分數對應的 hat
                    val maxScoreHat = hats[minHatScoreIndex]
                    maxScoreStreamerUserUuid = maxScoreStreamerScore.userUuid
                    // 串接分數、userUuid 與 hat 的 imageUuid
                    minHatScoreUuidFromMaxScore =
                            maxScoreStreamerScore.score.toString() +
                            maxScoreStreamerUserUuid +
                            maxScoreHat.thumbImageUuid
                    Pair(maxScoreStreamerUserUuid, maxScoreHat)
                } else null
            } else null

        this.userHatScoreMap = userHatScoreMap
        this.maxScoreStreamerHatPair = maxScoreStreamerHatPair
        this.uniqueUuid = CodecUtils.sha1Hex("$maxScoreStreamerScoreWithUuid$minHatScoreUuidFromMaxScore")
    }
}
