/*
 * Builds page rows from a StreamerGuardResponse by indexing its records, tasks, gifts, users and
 * top guards by uuid, then walking the page's record uuids in order. Each row pairs the record's
 * streamer with that streamer's top guard, flags completion from the record status, and gets its
 * in-progress product from findInProgressProduct.
 */
package app.gift

import app.decor.UserProfile
import app.gift.model.Gift
import app.live.model.StreamerGuardResponse
import app.live.model.TaskInfo
import app.live.model.TaskRecord

/**
 * 聚合数据对象
 *
 * @property streamer [UserProfile]: 主播信息
 * @property topGuard [UserProfile]?: 守护信息
 * @property isCompleted Boolean: 是否已完成
 * @property inProgressProduct [RalmeNoProduct]?: 进行中的商品
 */
data class RalmeNoPageComposite(
    val streamer: UserProfile,
    val topGuard: UserProfile?,
    var isCompleted: Boolean,
    var inProgressProduct: RalmeNoProduct?
) {

    companion object {

        fun buildComposites(response: StreamerGuardResponse): List<RalmeNoPageComposite> {
            // With duplicate uuids, associateBy keeps the last element for each key.
            val recordMap = response.records.associateBy { it.uuid }
            val taskMap = response.tasks.associateBy { it.uuid }
            val giftMap = response.gifts.associateBy { it.uuid }
            val userMap = response.users.associateBy { it.uuid }
            // Keyed by streamer uuid rather than guard uuid, so the guard is found from the
            // streamer.
            val topGuardsMap = response.streamerTopmostGuardUsers.associateBy { it.streamerUuid }
            // A uuid whose record, task or streamer is missing is dropped instead of failing, so
            // the result can be shorter than page.list.
            return response.page.list.mapNotNull { recordUuid ->
                val record = recordMap[recordUuid] ?: return@mapNotNull null
                val task = taskMap[record.taskUuid] ?: return@mapNotNull null
                val streamer = userMap[record.userUuid] ?: return@mapNotNull null
                val guardInfo = topGuardsMap[streamer.uuid]
                // A missing guard entry, a null guardUuid or a guard absent from users all give a
                // null topGuard.
                val guardUser = guardInfo?.guardUuid?.let { userMap[it] }
                val composite = RalmeNoPageComposite(
                    streamer,
                    guardUser,
                    isCompleted = record.status == TaskRecord.statusCompleted,
                    inProgressProduct = findInProgressProduct(record, task, giftMap)
                )
                composite
            }
        }

        fun findInProgressProduct(
            record: TaskRecord,
            task: TaskInfo,
            giftMap: Map<String, Gift>
        ): RalmeNoProduct? {
            val receivedGiftQuantities = record.receivedGiftQuantities
            val requiredGiftQuantities = task.requiredGiftQuantities
            // Unknown gift uuids are skipped and absent quantities count as 0, so a gift with no
            // required entry is always complete. For example, required {a:3, b:2} and received
            // {a:3, b:1} returns b. The result is null when every gift is met.
            return task.giftUuids.mapNotNull { giftUuid ->
                val gift = giftMap[giftUuid] ?: return@mapNotNull null
                val required = requiredGiftQuantities[giftUuid] ?: 0
                val received = receivedGiftQuantities[giftUuid] ?: 0
                RalmeNoProduct(gift, required, received)
            }.find {
                !it.isCompleted
            }
        }
    }
}
