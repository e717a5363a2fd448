/*
 * Shows one seat of a live audio room: either an empty seat with a request or inviting prompt, or
 * an occupied seat with the user's avatar, name and score. It also shows a speaking-wave animation
 * and swaps between an index badge and a microphone icon. Sizes are fixed once in init from a
 * styled mode attribute, and onMeasure enforces that width. bindSeat must run first, because it
 * stores the occupied SeatScore in userSeat. The later score, stream and volume updates look up
 * that stored seat and do nothing when it is null or belongs to another user.
 */
package app.lanravel.real.view.live

import account.User
import android.content.Context
import android.content.res.ColorStateList
import android.net.Uri
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import app.lanravel.real.R
import audio.VolumeInfo
import databinding.LiveAudioSeatBinding
import display.dp
import formatting.NumberFormatter
import app.image.WebUrlBuilder.ImageUrlHelper
import li.etc.skycommons.os.dimen
import res.Styleables
import room.Seat
import room.Seat.EmptySeat
import room.Seat.SeatScore

class LiveAudioSeatView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = LiveAudioSeatBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Pixel sizes resolved once from the mode in init; seatWidth also drives the exact width in
     * onMeasure.
     */
    private val seatWidth: Int
    private val avatarSize: Int

    init {
        // The attribute is read before recycle. With no attribute set the mode is -1, which
        // matches neither LARGE nor HUGE, so the small dimensions are kept.
        val typedArray = context.obtainStyledAttributes(attrs, Styleables.LiveAudioSeatView, defStyleAttr, 0)
        // index 0: seat size mode
        val mode = typedArray.getInt(0, -1)
        typedArray.recycle()

        var widthRes = R.dimen.live_seat_width_small
        when (mode) {
            Mode.LARGE -> widthRes = R.dimen.live_seat_width_large
            Mode.HUGE -> widthRes = R.dimen.live_seat_width_huge
        }
        seatWidth = context.dimen(widthRes)
        var avatarSizeRes = R.dimen.live_seat_avatar_size_small
        when (mode) {
            Mode.LARGE -> avatarSizeRes = R.dimen.live_seat_avatar_size_large
            Mode.HUGE -> avatarSizeRes = R.dimen.live_seat_avatar_size_huge
        }
        avatarSize = context.dimen(avatarSizeRes)
        val isHugeMode = mode == Mode.HUGE

        // The avatar container is a square of seatWidth, with the avatar image of avatarSize
        // centred inside it.
        binding.avatarContainer.layoutParams = ConstraintLayout.LayoutParams(seatWidth, seatWidth)
        binding.avatarImage.layoutParams = FrameLayout.LayoutParams(avatarSize, avatarSize).apply {
            gravity = Gravity.CENTER
        }
        // The wave source is set once here; updateVolume and updateVolumes only toggle its
        // visibility and play or pause it.
        binding.volumeView.setPath("assets://live_wave.pag")
        binding.volumeView.setRepeatCount(-1)
        // sp is reused for three sizes. Huge mode gets 12, 16 and 13, against 9, 12 and 10
        // otherwise, and the same number is passed to dp() for the microphone and key icon sizes.
        var sp = if (isHugeMode) 12 else 9
        binding.indexView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp.toFloat())
        val microphoneSize = dp(sp)
        binding.microphoneView.updateLayoutParams<ViewGroup.LayoutParams> {
            width = microphoneSize
            height = microphoneSize
        }
        sp = if (isHugeMode) 16 else 12
        binding.nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp.toFloat())
        sp = if (isHugeMode) 13 else 10
        val imageSize = dp(sp)
        binding.scoreView.apply {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, sp.toFloat())
            setIcon(R.drawable.ic_key_15, imageSize, imageSize, ColorStateList.valueOf(0x66ffffff))
            // Capping the width at avatarSize keeps a long score from widening the seat past the
            // avatar.
            maxWidth = avatarSize
        }
    }

    /**
     * Both listeners are read by the click lambdas from bindSeat when a click happens, so
     * assigning them after bindSeat still takes effect.
     */
    var userSeatClickListener: ((SeatScore) -> Unit)? = null

    var emptySeatClickListener: (() -> Unit)? = null

    /**
     * Non-null only while an occupied seat is bound; bindEmptySeat clears it.
     */
    private var userSeat: SeatScore? = null

    /**
     * Clears the avatar and widget and shows the index badge. When existsUserInSeat is true, a
     * host sees the inviting text and a non-host sees no name; when it is false, everyone sees the
     * request text. The score is made invisible rather than gone, so its space stays reserved.
     */
    private fun bindEmptySeat(index: Int, isAsHost: Boolean, existsUserInSeat: Boolean) {
        this.userSeat = null
        val context = binding.root.context
        binding.avatarImage.setImageURI(Uri.EMPTY)
        binding.avatarWidget.setAvatar(null, avatarSize)
        binding.indexView.isVisible = true
        binding.microphoneView.isVisible = false
        // Index 0 shows the live_direct string instead of a number.
        binding.indexView.text = if (index == 0) context.getString(R.string.live_direct) else index.toString()
        binding.visitorJoinView.isVisible = true
        when {
            isAsHost && existsUserInSeat -> {
                binding.nameView.isVisible = true
                binding.nameView.text = context.getString(R.string.seat_inviting)
            }
            existsUserInSeat -> {
                binding.nameView.isVisible = false
            }
            else -> {
                binding.nameView.isVisible = true
                binding.nameView.text = context.getString(R.string.seat_request)
            }
        }
        binding.scoreView.isInvisible = true
        binding.volumeView.isVisible = false
    }

    /**
     * Loads the avatar URL built for the avatarSize width plus the optional effect widget, then
     * shows the name and formatted score. Index and microphone visibility are left to
     * updateMicState.
     */
    private fun bindStreamSeatInfo(index: Int, seat: SeatScore) {
        this.userSeat = seat
        val user = seat.roleUser.user
        val imageSize = avatarSize
        binding.avatarImage.setImageURI(ImageUrlHelper.buildUrlForWidth(user.avatarUuid, imageSize))
        binding.avatarWidget.setAvatar(user.effectWidget?.imageUuid, imageSize)
        binding.visitorJoinView.isVisible = false
        binding.indexView.text = if (index == 0) context.getString(R.string.live_direct) else index.toString()
        binding.nameView.isVisible = true
        binding.nameView.text = user.name
        binding.scoreView.isVisible = true
        binding.scoreView.text = NumberFormatter.format(seat.score)
    }

    /**
     * Writes the new score into the bound SeatScore object itself, so the instance passed to
     * bindSeat holds it too, then reformats the label. Any user other than the seated one is
     * ignored.
     */
    fun updateUserScore(user: User, userScore: Long) {
        val userSeat = this.userSeat ?: return
        if (user.uuid != userSeat.userUuid) {
            return
        }
        userSeat.score = userScore
        binding.scoreView.text = NumberFormatter.format(userSeat.score)
    }

    /**
     * Replaces the root click listener on every call, so a reused view does not keep the previous
     * seat's handler.
     */
    fun bindSeat(index: Int, seat: Seat, isAsHost: Boolean, existsUserInSeat: Boolean) {
        when (seat) {
            is EmptySeat -> {
                bindEmptySeat(index, isAsHost, existsUserInSeat)
                binding.root.setOnClickListener { emptySeatClickListener?.invoke() }
            }
            is SeatScore -> {
                bindStreamSeatInfo(index, seat)
                binding.root.setOnClickListener { userSeatClickListener?.invoke(seat)}
            }
        }
    }

    /**
     * With enable true the index badge shows. With false the microphone icon replaces it, and the
     * wave is hidden and paused so a muted seat stops animating.
     */
    private fun updateMicState(enable: Boolean) {
        if (!enable) {
            binding.volumeView.isVisible = false
            if (binding.volumeView.isPlaying) {
                binding.volumeView.pause()
            }
        }
        binding.indexView.isVisible = enable
        binding.microphoneView.isVisible = !enable
    }

    /**
     * Updates one user's stream state. The mic counts as enabled only if the seat allows streaming
     * and the stream is not disabled; for example, allowStream true with disableStream true shows
     * the microphone icon.
     */
    @Synchronized
    fun updateStreamState(streamUserUuid: String, disableStream: Boolean) {
        val userSeat = this.userSeat ?: return
        if (streamUserUuid != userSeat.userUuid) {
            return
        }
        updateMicState(userSeat.allowStream && !disableStream)
    }

    /**
     * Skips the seat of currentUserUuid. Every other occupied seat is enabled unless its uuid is
     * in the disabled set, and it still needs allowStream.
     */
    @Synchronized
    fun updateDisabledStreams(disabledStreamUserUuids: Set<String>, currentUserUuid: String) {
        val userSeat = this.userSeat ?: return
        if (currentUserUuid == userSeat.userUuid) {
            return
        }
        val enableStream = !disabledStreamUserUuids.contains(userSeat.userUuid)
        updateMicState(userSeat.allowStream && enableStream)
    }

    /**
     * Matches volume.userId against the bound seat. play and pause are guarded by isPlaying, so
     * they run only when the talking state changes.
     */
    @Synchronized
    fun updateVolume(volume: VolumeInfo) {
        if (volume.userId != userSeat?.userUuid) {
            return
        }
        if (volume.isTalking) {
            binding.volumeView.isVisible = true
            if (!binding.volumeView.isPlaying) {
                binding.volumeView.play()
            }
        } else {
            binding.volumeView.isVisible = false
            if (binding.volumeView.isPlaying) {
                binding.volumeView.pause()
            }
        }
    }

    /**
     * Batch form keyed by user uuid that skips the current user's own seat. A seat with no entry
     * in the map counts as silent and hides the wave.
     */
    @Synchronized
    fun updateVolumes(volumes: Map<String, VolumeInfo>, currentUserUuid: String) {
        val user = userSeat?.roleUser?.user ?: return
        if (user.uuid == currentUserUuid) {
            return
        }
        val volume = volumes[user.uuid]
        if (volume?.isTalking == true) {
            binding.volumeView.isVisible = true
            if (!binding.volumeView.isPlaying) {
                binding.volumeView.play()
            }
        } else {
            binding.volumeView.isVisible = false
            if (binding.volumeView.isPlaying) {
                binding.volumeView.pause()
            }
        }
    }

    /**
     * The width is forced to exactly seatWidth whatever the parent offers, while the height spec
     * is passed through unchanged.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(
                View.MeasureSpec.makeMeasureSpec(seatWidth, View.MeasureSpec.EXACTLY),
                heightMeasureSpec,
        )
    }

    /**
     * Values of the mode attribute read in init.
     */
    private companion object Mode {
        const val LARGE = 0
        const val HUGE = 1
    }
}
