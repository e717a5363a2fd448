/*
 * Lays out LiveAudioSeatView children in wrapping rows, one per seat, and fans room updates out to
 * them. updateSeats grows or shrinks the child list to the seat count, splits the seats into two
 * rows and binds each child. It also rebuilds a map from seated user uuid to child index, which
 * findSeatByUserUuid reads. The score, stream and volume methods loop over every child and let
 * each seat view decide whether the update concerns it.
 */
package app.lanravel.real.view.live

import account.User
import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import app.lanravel.real.R
import audio.VolumeInfo
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayout
import com.google.android.flexbox.JustifyContent
import display.dp
import java.util.Collections
import li.etc.skycommons.os.dimen
import room.Seat
import room.Seat.SeatScore

class LiveAudioSeatsLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FlexboxLayout(context, attrs, defStyleAttr) {
    /**
     * Children are created without attributes, so they take the small mode, and their layout width
     * uses the same small dimension.
     */
    private val seatWidth = context.dimen(R.dimen.live_seat_width_small)

    var userSeatClickListener: ((SeatScore) -> Unit)? = null

    var emptySeatClickListener: (() -> Unit)? = null

    /**
     * Rebuilt from scratch on each updateSeats call; only occupied seats get entries.
     */
    private var seatIndexByUuid = Collections.synchronizedMap(hashMapOf<String, Int>())

    init {
        flexWrap = FlexWrap.WRAP
        justifyContent = JustifyContent.SPACE_BETWEEN
        clipChildren = false
    }

    @Synchronized
    fun updateSeats(seatList: List<Seat>, isAsHost: Boolean, existsUserInSeat: Boolean) {
        val seatListSize = seatList.size
        val childCount = childCount
        // Children are reused: extras are removed from the end and missing ones appended, so the
        // child count ends equal to the seat count.
        if (seatListSize < childCount) {
            removeViews(seatListSize, childCount - seatListSize)
        } else if (seatListSize > childCount) {
            for (i in 0 until seatListSize - childCount) {
                addView(
                    LiveAudioSeatView(context),
                    FlexboxLayout.LayoutParams(seatWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
                        .apply {
                            topMargin = dp(4)
                        }
                )
            }
        }
        seatIndexByUuid.clear()
        // An empty list leaves no children and an empty map.
        if (seatListSize <= 0) {
            return
        }
        // Rounds half the count up to find the first child of the second row. Five seats give 3,
        // so rows of 3 and 2. Four give 2.5, truncated to 2, so rows of 2 and 2. One seat gives 1,
        // which no child has, so there is a single row.
        val splitIndex = (seatListSize / 2.0f + 0.5f).toInt()
        val actualChildCount = this.childCount
        for (index in 0 until actualChildCount) {
            val seatView = getChildAt(index) as LiveAudioSeatView
            val seat = seatList[index]
            (seatView.layoutParams as FlexboxLayout.LayoutParams).apply {
                // Set on every child, so a child that was the split point before is reset.
                isWrapBefore = index == splitIndex
            }
            if (seat is SeatScore) {
                seatIndexByUuid[seat.userUuid] = index
            }
            // Seat numbers shown start at 1. The listeners are copied on each call, so ones
            // assigned after the last updateSeats reach the children only on the next call.
            seatView.bindSeat(index + 1, seat, isAsHost, existsUserInSeat)
            seatView.userSeatClickListener = userSeatClickListener
            seatView.emptySeatClickListener = emptySeatClickListener
        }
        // Needed so the changed isWrapBefore flags take effect.
        requestLayout()
    }

    fun updateUserScore(user: User, userScore: Long) {
        for (index in 0 until childCount) {
            (getChildAt(index) as LiveAudioSeatView).updateUserScore(user, userScore)
        }
    }

    @Synchronized
    fun findSeatByUserUuid(userUuid: String): LiveAudioSeatView? {
        // A user missing from the map yields -1, so the result is null.
        val index = seatIndexByUuid[userUuid] ?: -1
        if (index < 0) {
            return null
        }
        val seatView = getChildAt(index)
        return if (seatView is LiveAudioSeatView) seatView else null
    }

    @Synchronized
    fun updateDisabledStreams(disabledStreamUserUuids: Set<String>, currentUserUuid: String) {
        for (index in 0 until childCount) {
            (getChildAt(index) as LiveAudioSeatView)
                .updateDisabledStreams(disabledStreamUserUuids, currentUserUuid)
        }
    }

    @Synchronized
    fun updateVolumes(reportedVolumes: Map<String, VolumeInfo>, currentUserUuid: String) {
        for (index in 0 until childCount) {
            (getChildAt(index) as LiveAudioSeatView)
                .updateVolumes(reportedVolumes, currentUserUuid)
        }
    }
}
