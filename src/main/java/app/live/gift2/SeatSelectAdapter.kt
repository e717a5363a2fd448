/*
 * Tracks which seated users are selected as gift recipients and redraws their selection state,
 * with the rules set by the type of the current gift held in roomType. Clicks on magic_background,
 * confession or honor_guest replace the selection with one user; internal_box accepts only seats
 * passing isGiftBoxEnabled; other types add freely. selectedUuids is the shared state: bind reads
 * it, while clicks, submitList, selectRoomType and selectAllSeats change it. Changes are redrawn
 * with notifyItemsChanged and payload 2, which the payload bind routes to updateSelected instead
 * of a full rebind.
 */
package app.live.gift2

import app.list.notifyItemsChanged
import android.view.View
import android.view.ViewGroup
import app.decor.UserProfile
import app.gift.model.Gift
import app.session.UserSession
import app.util.ToastUtils
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext
import lazyload.BaseListAdapter
import live.seat.model.Seat

/**
 * 说明：背景色、告白、坐上宾时，单选；内部宝箱及其他类型，多选
 */
class SeatSelectAdapter : BaseListAdapter<Seat.UserSeat, SeatViewHolder>() {

    /**
     * 当前选择的用户 uuid 列表
     */
    private val selectedUuids = mutableSetOf<String>()

    /**
     * Returns the live set itself typed as read-only, so callers see later changes.
     */
    val selectedUserUuidSet: Set<String>
        get() = selectedUuids

    /**
     * 当前可以送礼物的麦位用户 uuid 列表
     */
    private val seatUuids = mutableSetOf<String>()

    /**
     * 当前选中项的改变事件
     */
    var onSelectedChangeListener: (() -> Unit)? = null

    /**
     * 当前房间类型
     */
    private var roomType: Gift? = null

    override fun submitList(newList: List<Seat.UserSeat>): Job {
        // Eligibility uses roomType as it is now, so seatUuids reflects the gift type at the last
        // submit or prune.
        updateSeatUuids(newList)
        val seatUuids = newList.map { it.userUuid }
        // Drops selections whose user left the list: selected {a, b} with new list [a, c] removes
        // b and fires the listener; with nothing removed the listener stays silent.
        if (selectedUuids.removeIf { !seatUuids.contains(it) }) {
            onSelectedChangeListener?.invoke()
        }
        return super.submitList(newList)
    }

    fun canSelectMore(): Boolean {
        return when (roomType?.type) {
            "magic_background" -> false                        // 背景色，不能多选
            "internal_box" -> seatUuids.isNotEmpty()           // 宝箱
            "confession" -> false                              // 告白，不能多选
            "honor_guest" -> false                             // 坐上宾位，不能多选
            else -> {
                // Null or unlisted types compare the selection size with the item count.
                selectedUuids.size <= itemCount
            }
        }
    }

    /**
     * 更新 [seatUuids]
     */
    private fun updateSeatUuids(seats: List<Seat.UserSeat>) {
        val uuids = seats.filter { it.isGiftBoxEnabled(roomType) }
        seatUuids.clear()
        seatUuids.addAll(uuids.map { it.userUuid })
    }

    /**
     * 更新 [selectedUuids]，移除已经不再列表中的麦位用户
     */
    private suspend fun pruneSelectedUuids(): MutableSet<String> {
        // Items are read on workerDispatcher; the set is changed after returning to the launching
        // context.
        val seats = withContext(workerDispatcher) { currentItems() }
        updateSeatUuids(seats)

        val it = selectedUuids.iterator()
        while (it.hasNext()) {
            val selectedUuid = it.next()
            val seat = seats.firstOrNull { it.userUuid == selectedUuid }
            // A uuid whose seat is missing gives null, which is not true, so it is removed like an
            // ineligible seat.
            if (seat?.isGiftBoxEnabled(roomType) != true) {
                it.remove()
            }
        }
        return selectedUuids
    }

    /**
     * 返回当前选中的用户（只单选的时候才有意义）
     */
    suspend fun findSelectedUser(): UserProfile? {
        return withContext(workerDispatcher) {
            // Only the confession type yields a user, the first in list order that is selected;
            // every other type gives null.
            if (roomType?.isTypeConfession() == true) {
                currentItems().firstOrNull { selectedUuids.contains(it.userUuid) }?.roleUser?.user
            } else {
                null
            }
        }
    }

    /**
     * 全选使用
     */
    fun selectAllSeats(selectOrClear: Boolean) = launch {
        // With itemCount 0 the range is 0..-1, which is empty, so the selection is left untouched.
        val range = 0..itemCount - 1
        if (range.isEmpty()) return@launch

        // Cleared before the switch, so gift types not listed below end with an empty selection.
        selectedUuids.clear()

        roomType?.type?.let { giftType ->
            when (giftType) {
                "confession_mini",
                "common",
                "flying" -> {
                    // 选中，全麦；清空，清空已选列表
                    selectOrClear(selectOrClear)
                }
                "internal_box" -> {
                    // 全选，内部宝箱
                    selectOrClear(selectOrClear)
                    // After selecting everyone, seats not eligible for the box are dropped again.
                    pruneSelectedUuids()
                }
            }
        }

        notifyItemsChanged(range.toSet(), 2)
    }

    private fun selectOrClear(selectOrClear: Boolean) {
        if (selectOrClear) {
            selectedUuids.addAll(currentItems().map { it.userUuid })
        } else {
            selectedUuids.clear()
        }
    }

    /**
     * 根据当前房间类型，决定是否清空[selectedUuids]
     */
    fun selectRoomType(g: Gift?) = launch {
        // Stored even when the list is empty or the gift is null, so later clicks follow it.
        roomType = g
        val range = 0..itemCount - 1
        if (range.isEmpty()) return@launch

        val rt = g ?: return@launch
        // Types not listed keep their current selection and trigger no redraw.
        when (rt.type) {
            "internal_box" -> {
                pruneSelectedUuids()
            }
            "magic_background",
            "confession",
            "honor_guest" -> selectedUuids.clear()
            else -> return@launch
        }
        notifyItemsChanged(range.toSet(), 2)
    }

    override fun onBindViewHolder(holder: SeatViewHolder, position: Int) {
        // 由带 payloads 的 onBindViewHolder 处理
    }

    /**
     * Only the first payload is examined; payload 2 repaints the selected state without rebinding
     * the seat.
     */
    override fun onBindViewHolder(holder: SeatViewHolder, position: Int, payloads: MutableList<Any>) {
        val seatInfo = getItem(position)
        val userUuid = seatInfo.userUuid

        if (payloads.isEmpty()) {
            holder.bindSeat(seatInfo, position, selectedUuids.contains(userUuid))

            // The listener is set only on full binds and captures this bind's seat.
            holder.itemView.setOnClickListener { onSeatClick(userUuid, seatInfo, holder, it) }
        } else {
            when (payloads[0] as Int) {
                2 -> holder.updateSelected(selectedUuids.contains(userUuid))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SeatViewHolder {
        return SeatViewHolder.create(parent)
    }

    /**
     * A null or empty uuid clears everything; otherwise the uuid is added to any existing
     * selection without redraw or listener call.
     */
    fun setDefaultSelectedUuid(userUuid: String?) {
        if (userUuid.isNullOrEmpty()) {
            selectedUuids.clear()
        } else {
            selectedUuids.add(userUuid)
        }
    }

    /**
     * 点击麦位选择用户
     *
     * @param seatInfo  点击项的 seat user
     */
    private fun onSeatClick(userUuid: String, seatInfo: Seat.UserSeat, holder: SeatViewHolder, itemView: View) {
        // 若已选中，移除当前选择
        if (selectedUuids.contains(userUuid)) {
            // Deselecting is allowed for every gift type.
            selectedUuids.remove(userUuid)
            onSelectedChangeListener?.invoke()
            launch { notifyItemsChanged(setOf(holder.bindingAdapterPosition), 2) }
            return
        }

        when (roomType?.type) {
            "internal_box" -> {
                if (!seatInfo.isGiftBoxEnabled(roomType)) {
                    // An ineligible seat only shows a toast; the selection is unchanged.
                    ToastUtils.showMessage("无法赠送宝箱给TA哦")
                    return
                }
                selectedUuids.add(userUuid)
                onSelectedChangeListener?.invoke()
                launch { notifyItemsChanged(setOf(holder.bindingAdapterPosition), 2) }
            }

            "honor_guest" -> {
                selectOtherUser(userUuid, holder)
            }

            "magic_background",
            "confession" -> {
                selectUser(userUuid, holder)
            }
            else -> {
                selectedUuids.add(userUuid)
                onSelectedChangeListener?.invoke()
                launch { notifyItemsChanged(setOf(holder.bindingAdapterPosition), 2) }
            }
        }
    }

    private fun selectUser(userUuid: String, holder: SeatViewHolder) {
        launch {
            // Collects rows selected before the change so they are redrawn as unselected together
            // with the clicked row.
            val out = mutableSetOf<Int>()
            withContext(workerDispatcher) {
                currentItems().forEachIndexed { index, userSeat ->
                    if (selectedUuids.contains(userSeat.userUuid)) {
                        out.add(index)
                    }
                }
            }
            selectedUuids.clear()
            selectedUuids.add(userUuid)

            out.add(holder.bindingAdapterPosition)
            onSelectedChangeListener?.invoke()
            notifyItemsChanged(out, 2)
        }
    }

    /**
     * 选择其他 user
     */
    private fun selectOtherUser(userUuid: String, holder: SeatViewHolder) {
        launch {
            val out = mutableSetOf<Int>()
            withContext(workerDispatcher) {
                currentItems().forEachIndexed { index, userSeat ->
                    if (selectedUuids.contains(userSeat.userUuid)) {
                        out.add(index)
                    }
                }
            }

            val currentUser = UserSession.getInstance().currentUser
            // Checked after the indexes are gathered; choosing oneself leaves the selection and
            // rows as they were.
            if (userUuid == currentUser?.uuid) {
                ToastUtils.showMessage("无法赠送给自己哦")
                return@launch
            }
            selectedUuids.clear()
            selectedUuids.add(userUuid)

            out.add(holder.bindingAdapterPosition)
            onSelectedChangeListener?.invoke()
            notifyItemsChanged(out, 2)
        }
    }
}
