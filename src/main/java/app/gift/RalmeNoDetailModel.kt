/*
 * Turns a task guard response into a detail model made of a streamer, an optional top guard and
 * one composite per task record. fromResponse indexes the response lists by uuid and walks the
 * page's record uuids in order. For each record it calls buildComposite, which joins the record
 * with its task, its gifts and its leaderboard guards. The totals are computed once in init, from
 * the composites' statuses at construction time.
 */
package app.gift

import app.decor.UserProfile
import app.gift.model.Gift
import app.live.model.TaskGuardResponse
import app.live.model.TaskInfo
import app.live.model.TaskRecord

data class RalmeNoDetailModel(
    val streamer: UserProfile,
    val topGuard: UserProfile?,
    val recordComposites: List<RalmeNoDetailRecordComposite>,
) {

    /**
     * Sum of differentCount over the products of every composite not yet completed. It is fixed at
     * construction even though a composite's status is mutable.
     */
    val totalDifferentCount: Int
    val isTotalCompleted: Boolean

    init {

        var totalDifferentCount1 = 0
        for (composite in recordComposites) {
            if (composite.status != TaskRecord.statusCompleted) {
                for (product in composite.products) {
                    totalDifferentCount1 += product.differentCount
                }
            }
        }
        totalDifferentCount = totalDifferentCount1
        // True for an empty list, because all over no elements holds.
        isTotalCompleted = recordComposites.all { it.status == TaskRecord.statusCompleted }
    }

    fun getCompleteComposites() = recordComposites.filter { it.status == TaskRecord.statusCompleted }

    fun getInProgressRecordComposite() = recordComposites.find { it.status == TaskRecord.statusInProgress }

    fun getNotStartedComposites() = recordComposites.filter { it.status == TaskRecord.statusNotStarted }

    companion object Factory {

        fun fromResponse(response: TaskGuardResponse): RalmeNoDetailModel {

            val records = response.records.associateBy { it.uuid }
            val tasks = response.tasks.associateBy { it.uuid }
            val gifts = response.gifts.associateBy { it.uuid }
            val users = response.users.associateBy { it.uuid }
            val leaderboards = response.taskGuardLeaderboards.associateBy { it.taskUuid }

            // Throws IllegalArgumentException when userUuid is null or matches no user in the
            // response.
            val streamer = requireNotNull(response.userUuid?.let { users[it] })
            val topGuard = response.topmostGuardUserUuid?.let { users[it] }
            // Levels are numbered after unknown records are dropped but before records with
            // unknown tasks are dropped. So a page [a, b, c] where b's task is missing yields
            // levels 0 and 2.
            val composites = response.page.list.mapNotNull { records[it] }.mapIndexedNotNull { index, record ->
                val task = tasks[record.taskUuid] ?: return@mapIndexedNotNull null
                buildComposite(index, record, task, leaderboards[task.uuid]?.userUuids.orEmpty(), users, gifts)
            }

            if (composites.isEmpty() || composites.all { it.status == TaskRecord.statusNotStarted }) {
                // When no composite has started, the first one is marked in progress. An empty
                // list is left unchanged.
                composites.firstOrNull()?.status = TaskRecord.statusInProgress
            }

            return RalmeNoDetailModel(streamer, topGuard, composites)
        }

        fun buildComposite(
            index: Int,
            record: TaskRecord,
            task: TaskInfo,
            guards: List<String>,
            users: Map<String, UserProfile>,
            gifts: Map<String, Gift>,
        ): RalmeNoDetailRecordComposite{

            val receivedGiftQuantities = record.receivedGiftQuantities
            val requiredGiftQuantities = task.requiredGiftQuantities
            val products = task.giftUuids.mapNotNull { giftUuid ->
                val gift = gifts[giftUuid] ?: return@mapNotNull null
                val requiredCount = requiredGiftQuantities[giftUuid] ?: 0
                val allocatedCount = receivedGiftQuantities[giftUuid] ?: 0
                RalmeNoProduct(gift, requiredCount, allocatedCount)
            }
            // Guard uuids with no matching user are silently dropped.
            val guardUsers = guards.mapNotNull { users[it] }
            return RalmeNoDetailRecordComposite(record.status, index, products, guardUsers)
        }
    }
}
