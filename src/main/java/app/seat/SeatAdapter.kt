/*
 * Multi-select adapter for UserSeat rows, keyed by userUuid. selectedUserUuidSet is the selection
 * state. Taps toggle a uuid, but a uuid is added only for a player in the PLAYING state; any other
 * player gets a toast instead. submitList prunes uuids that are no longer listed, and
 * setDefaultSelectedUuid seeds or clears the set. onSelectedChangeListener fires after tap toggles
 * and after pruning. After a tap, the row is refreshed with a payload so that only its checkbox
 * changes.
 */
package app.seat

import app.list.notifyItemsChanged
import android.view.ViewGroup
import app.lanravel.real.R
import app.lanravel.real.belmenex.base.BelmeNexCore
import app.util.ToastUtils
import kotlinx.coroutines.Job
import lazyload.BaseListAdapter
import live.seat.model.Seat

class SeatAdapter : BaseListAdapter<Seat.UserSeat, SeatViewHolder>() {
    val selectedUserUuidSet = mutableSetOf<String>()
    var onSelectedChangeListener: (() -> Unit)? = null

    override fun submitList(newList: List<Seat.UserSeat>): Job {
        // This builds a plain list, so each contains check inside removeIf scans it in full for
        // every selected uuid.
        val newUuids = newList
            .map { it.userUuid }
        // Selected uuids missing from the new list are dropped first. The change listener is
        // called when any are dropped.
        if (selectedUserUuidSet.removeIf { !newUuids.contains(it) }) {
            onSelectedChangeListener?.invoke()
        }
        return super.submitList(newList)
    }

    override fun onBindViewHolder(holder: SeatViewHolder, position: Int) {
    }

    override fun onBindViewHolder(holder: SeatViewHolder, position: Int, payloads: MutableList<Any>) {
        val data = getItem(position)
        val userUuid = data.userUuid
        if (payloads.isEmpty()) {
            holder.bindSeat(data, position, selectedUserUuidSet.contains(userUuid))
            holder.itemView.setOnClickListener {
                // userUuid and data are captured at bind time, so a tap acts on the seat last
                // bound to this holder.
                if (selectedUserUuidSet.contains(userUuid)) {
                    selectedUserUuidSet.remove(userUuid)
                    onSelectedChangeListener?.invoke()
                    launch {
                        // The row is refreshed at the holder's current position so that a
                        // reordered list repaints the right row.
                        notifyItemsChanged(setOf(holder.bindingAdapterPosition), REFRESH_SELECT_STATE_PAYLOAD)
                    }
                } else {
                    // Deselection is allowed in any player state; only adding a seat requires
                    // PLAYING.
                    if (data.gamePlayerState == BelmeNexCore.PlayerState.PLAYING) {
                        selectedUserUuidSet += userUuid
                        onSelectedChangeListener?.invoke()
                        launch {
                            notifyItemsChanged(setOf(holder.bindingAdapterPosition), REFRESH_SELECT_STATE_PAYLOAD)
                        }
                    } else {
                        ToastUtils.showResToast(R.string.sud_game_user_send_not_in_game)
                    }
                }
            }
        } else {
            // Only the first payload is checked. A selection refresh updates the checkbox alone
            // and leaves the avatar and labels as they are.
            when (payloads[0] as Int) {
                REFRESH_SELECT_STATE_PAYLOAD -> {
                    holder.setChecked(selectedUserUuidSet.contains(userUuid))
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SeatViewHolder {
        return SeatViewHolder.create(parent)
    }

    private companion object {
        private const val REFRESH_SELECT_STATE_PAYLOAD = 2
    }

    /**
     * A non-empty uuid is added to the existing set without removing the others. A null or empty
     * uuid clears the whole set. The run branch is reached only in that case, because let returns
     * Unit from +=, which is not null. Neither path fires the listener or refreshes rows. For
     * example, {a} with "b" gives {a, b}, and {a, b} with "" gives {}.
     */
    fun setDefaultSelectedUuid(userUuid: String?) {
        userUuid?.takeIf {
            it.isNotEmpty()
        }?.let {
            selectedUserUuidSet += it
        } ?: run {
            selectedUserUuidSet.clear()
        }
    }
}
