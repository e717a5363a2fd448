package app.lanravel.real.view.live.seat

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.core.content.withStyledAttributes
import app.decor.DecorationWidget
import app.decor.UserProfile
import res.StyleableAttrs
import app.rtc.RtcUserVolume
import live.seat.model.Seat

/**
 * The co-live seats between the presenter seat and the honour-guest seat of a chat room or a hat
 * fight: one [LiveSeatView] per seat, four to a row. The seats are numbered from 1, since the
 * presenter's seat (0) is outside this layout. Every update is passed on to the seat views.
 *
 * The seat style is read from `liveSeat_style`, the attribute the single seat views use, and
 * applied to every seat view this layout adds; without it the chat style is used.
 */
class LiveSeatsLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ViewGroup(context, attrs, defStyleAttr) {

    var userSeatClickListener: ((Seat.UserSeat) -> Unit)? = null
    var emptySeatClickListener: (() -> Unit)? = null

    private var seatStyle: Int = SEAT_STYLE_CHAT
    private var miniMode: Boolean = false
    private var columns: Int = COLUMNS

    init {
        context.withStyledAttributes(attrs, StyleableAttrs.LiveSeatView, defStyleAttr, 0) {
            seatStyle = getInt(2, SEAT_STYLE_CHAT)
        }
    }

    val seatViews: List<LiveSeatView>
        get() = (0 until childCount).mapNotNull { getChildAt(it) as? LiveSeatView }

    /** Shows [seats]; seat views are added or removed so that there is one per seat. */
    fun updateSeats(seats: List<Seat>, canInviteCoLive: Boolean, isCurrentUserInSeat: Boolean) {
        while (childCount > seats.size) {
            removeViewAt(childCount - 1)
        }
        while (childCount < seats.size) {
            val seatView = LiveSeatView(context).apply {
                setSeatStyle(seatStyle)
                setCompact(miniMode)
                // The listeners are read when a seat is clicked, so later changes to this
                // layout's listeners apply too.
                userSeatClickListener = { seat -> this@LiveSeatsLayout.userSeatClickListener?.invoke(seat) }
                emptySeatClickListener = { this@LiveSeatsLayout.emptySeatClickListener?.invoke() }
            }
            addView(seatView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        }
        seatViews.forEachIndexed { index, seatView ->
            seatView.bindSeat(index + 1, seats[index], canInviteCoLive, isCurrentUserInSeat)
        }
    }

    /** The seat view of the user [userUuid], or null when that user has no seat here. */
    fun findSeatView(userUuid: String?): LiveSeatView? {
        if (userUuid == null) return null
        return seatViews.firstOrNull { it.getStreamSeatInfo()?.userUuid == userUuid }
    }

    fun setMiniMode(miniMode: Boolean) {
        if (this.miniMode == miniMode) return
        this.miniMode = miniMode
        seatViews.forEach { it.setCompact(miniMode) }
        requestLayout()
    }

    /** Plays the fly-mic effect on the first seat view that takes it; false when none does. */
    fun tryPlayFlyMic(flyMic: DecorationWidget.FlyMic): Boolean =
        seatViews.any { it.tryPlayFlyMic(flyMic) }

    fun updateMuteState(muteUserUuids: Collection<String>, currentUserUuid: String) {
        seatViews.forEach { it.updateMuteState(muteUserUuids, currentUserUuid) }
    }

    fun setStreamers(streamerUuids: List<String>) {
        seatViews.forEach { it.playWelcomeEffectForStreamers(streamerUuids) }
    }

    fun updateVolumes(volumeMap: Map<String, RtcUserVolume>, currentUserUuid: String) {
        seatViews.forEach { it.onVolumeMapChanged(volumeMap, currentUserUuid) }
    }

    /** The current user's sound-wave effect, on the seat that user sits on. */
    fun setCurrentUser(currentUser: UserProfile) {
        seatViews.forEach { it.updateSoundWaveUser(currentUser) }
    }

    fun playAnimation(animationAssetUrl: String) {
        seatViews.forEach { it.playSoundWaveEffect(animationAssetUrl) }
    }

    fun updateSeatMap(currentSeatMap: Map<String, Seat.UserSeat>) {
        seatViews.forEach { it.updateScoreFromSeatMap(currentSeatMap) }
    }

    /** The current user's sofa effect, on the seat that user sits on. */
    fun onCurrentUserChanged(currentUser: UserProfile) {
        seatViews.forEach { it.updateSeatUser(currentUser) }
    }

    fun showAnimation(animationAssetUrl: String) {
        seatViews.forEach { it.playSofaEffect(animationAssetUrl) }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        // As many seats to a row as their style's width lets fit, four at most.
        val seatWidth = getChildAt(0)?.apply { measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED) }?.measuredWidth ?: 0
        columns = if (seatWidth > 0) ((width - paddingLeft - paddingRight) / seatWidth).coerceIn(1, COLUMNS) else COLUMNS
        val cellWidth = (width - paddingLeft - paddingRight) / columns
        val childWidthSpec = MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY)
        val childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        var height = 0
        var rowHeight = 0
        for (index in 0 until childCount) {
            val child = getChildAt(index)
            child.measure(childWidthSpec, childHeightSpec)
            rowHeight = maxOf(rowHeight, child.measuredHeight)
            if (index % columns == columns - 1 || index == childCount - 1) {
                height += rowHeight
                rowHeight = 0
            }
        }
        setMeasuredDimension(
            width,
            resolveSize(height + paddingTop + paddingBottom, heightMeasureSpec),
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val cellWidth = (width - paddingLeft - paddingRight) / columns
        var top = paddingTop
        var rowHeight = 0
        for (index in 0 until childCount) {
            val child = getChildAt(index)
            val column = index % columns
            val left = paddingLeft + column * cellWidth + (cellWidth - child.measuredWidth).coerceAtLeast(0) / 2
            child.layout(left, top, left + child.measuredWidth, top + child.measuredHeight)
            rowHeight = maxOf(rowHeight, child.measuredHeight)
            if (column == columns - 1) {
                top += rowHeight
                rowHeight = 0
            }
        }
    }

    private companion object {
        const val COLUMNS = 4

        /** The chat style of [LiveSeatView] (its `liveSeat_style` value 2). */
        const val SEAT_STYLE_CHAT = 2
    }
}
