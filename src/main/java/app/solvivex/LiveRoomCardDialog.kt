/*
 * Shows a bottom-sheet card for one room with its cover, name, code, follow button and an action
 * button that opens the live screen. The arguments carry the room uuid, an optional RoomDetail
 * serialized as JSON, and a streaming flag. onViewCreated reads them, renders any passed detail at
 * once through refreshViews, then loadRoomComposite fetches fresh detail and re-renders on each
 * emission. refreshViews picks the action button: a plain enter action when the flag is off,
 * otherwise updateActionButton compares this room with the one the live service is streaming. Both
 * enter paths open LiveActivity with a LiveComposite and dismiss the sheet.
 */
package app.solvivex

import app.bitmap.codec.tint
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.InsetDrawable
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import app.lanravel.real.R
import app.lanravel.binding.LiveRoomCardBinding
import app.lanravel.real.network.api.LiveApi
import app.lanravel.real.ui.live.LiveActivity
import app.lanravel.real.ui.live.service.LiveService
import app.support.viewBinding
import compat.ColorCompat
import com.alibaba.fastjson.JSON
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.dialog.AlertDialog
import app.util2.dpToPxInt
import app.drawable.CornerSurfaceDrawable
import app.image.WebUrlBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import live.model.LiveRoom
import live.model2.LiveComposite
import live.model2.findCoverBorderImageUuid
import app.flow.catchNetworkWithCallback
import app.room.Room
import app.room.RoomDetail
import app.dialog2.BottomSheetPage
import liveroom2.LiveSessionFacade
import app.util.ToastUtils
import app.decor.UserProfile

class LiveRoomCardDialog : BottomSheetPage(R.layout.dialog_live_room_card) {
    private val binding by viewBinding(LiveRoomCardBinding::bind)
    /**
     * Stays null until the argument JSON is parsed or the fetch emits; refreshViews treats null as
     * the empty state, clearing the cover and hiding the button row.
     */
    private var composite: RoomDetail? = null
    /**
     * Assigned only after the uuid argument passes the non-empty check, and loadRoomComposite
     * reads it, so the fetch must start after that assignment, as onViewCreated orders it.
     */
    private lateinit var roomUuid: String
    /**
     * Read from ARG_ROOM_TYPE; newInstanceByUuid always stores false, so that path only ever shows
     * the plain enter action.
     */
    private var formLiveStreaming = false
    /**
     * Taken once in onViewCreated from the live service and not re-read; when it is null, the
     * flagged path hides the action button.
     */
    private var streamingRepository: LiveSessionFacade? = null
    /**
     * Built on first use and tinted black; the unsynchronized lazy suits it because refreshViews,
     * its only user, runs on the main thread.
     */
    private val iconDrawable by lazy(LazyThreadSafetyMode.NONE) {
        AnimatedVectorDrawableCompat.create(requireContext(), R.drawable.ic_live_animated_20).also {
            it.tint(ColorStateList.valueOf(Color.BLACK))
        }
    }
    /**
     * 120 dp converted once, then used as the requested size for both the cover URL and the border
     * widget image.
     */
    private val coverSizePx = 120.dpToPxInt()


    private fun onEnterRoomClick(live: LiveRoom, liveUser: UserProfile, room: Room, view: View) {
        LiveActivity.openWithComposite(requireContext(), LiveComposite(live, liveUser, room))
        dismiss()
    }

    /**
     * Asks for confirmation before switching rooms; the negative button only closes the alert, and
     * the positive one goes on to leaveAndEnterRoom.
     */
    private fun onLeaveRoomClick(live: LiveRoom, liveUser: UserProfile, room: Room, view: View) {
        AlertDialog.Builder(requireContext())
            .setTitle("确认离开我方房间，进入到敌方房间观战？")
            .setNegativeButtonRes(R.string.cancel, null)
            .setPositiveButtonRes(R.string.confirm) { dialog, which ->
                leaveAndEnterRoom(live, liveUser, room, dialog, which)
            }
            .show()
    }

    /**
     * Performs the same open-and-dismiss as onEnterRoomClick, once the confirmation has been
     * accepted.
     */
    private fun leaveAndEnterRoom(live: LiveRoom, liveUser: UserProfile, room: Room, dialog: DialogInterface, which: Int) {
        LiveActivity.openWithComposite(requireContext(), LiveComposite(live, liveUser, room))
        dismiss()
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    override fun onDialogCreated(dialog: BottomSheetDialog, savedInstanceState: Bundle?) {
        super.onDialogCreated(dialog, savedInstanceState)
        // If the sheet container cannot be found, the default background is left in place.
        val container = dialog.delegate.findViewById<ViewGroup?>(com.google.android.material.R.id.design_bottom_sheet) ?: return

        val color = ColorCompat.getColorOrNull(binding.root.context, R.color.theme_surface)
        val drawable = CornerSurfaceDrawable(requireContext(), backgroundColor = color)
        // The rounded surface is inset 84 dp from the top, so the strip above it gets no
        // background from this drawable.
        val inset = 84.dpToPxInt()
        container.background = InsetDrawable(drawable, 0, inset, 0, 0)
    }

    private fun refreshViews() {
        val composite = composite
        if (composite == null) {
            binding.coverView.setImageURI(Uri.EMPTY)
            binding.buttonLayout.isVisible = false
            return
        }
        val room = composite.room
        val live = composite.live
        val user = composite.user

        val coverUuid = room.coverUuid
        val coverImageView = binding.coverView
        // A null or empty uuid clears the image instead of building a URL from it.
        if (coverUuid.isNullOrEmpty()) {
            coverImageView.setImageURI(Uri.EMPTY)
        } else {
            coverImageView.setImageURI(WebUrlBuilder.ImageUrlHelper.buildSnappedUrl(coverUuid, coverSizePx))
        }

        binding.titleView.text = room.name
        binding.infoView.text = "房间ID ${room.code}"

        // The corner radius depends on the card width, so wait for layout if needed
        val coverCardLayout = binding.coverCardLayout
        // The radius is a tenth of the width, so a 300 px card gets 30 px. Otherwise a one-shot
        // listener removes itself before applying the radius, so later layouts do not apply it
        // again.
        if (coverCardLayout.isLaidOut && !coverCardLayout.isLayoutRequested) {
            binding.coverCardLayout.setRadius(binding.coverCardLayout.measuredWidth / 10f)
        } else {
            coverCardLayout.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    view: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    view.removeOnLayoutChangeListener(this);
                    binding.coverCardLayout.setRadius(binding.coverCardLayout.measuredWidth / 10f)
                }
            })
        }
        // A pk play mode shows a fixed tag drawable. A null live falls to the else branch and gets
        // the room's border widget.
        if (live?.playMode == "pk") {
            binding.coverWidgetView.setActualImageResource(R.drawable.bg_room_tag_pk_play_mode)
        } else {
            binding.coverWidgetView.setWidgetImage(room.findCoverBorderImageUuid(), coverSizePx)
        }

        binding.buttonLayout.isVisible = true
        binding.followButton.setFollowState(room)

        // Without both a live and a user there is nothing to pass to LiveActivity, so the
        // animation and the action are hidden and the click listener is dropped.
        if (live == null || user == null) {
            binding.animationLayout.isVisible = false
            binding.actionView.isVisible = false
            binding.actionView.setOnClickListener(null)
        } else {
            binding.animationLayout.isVisible = true
            binding.iconView.setImageDrawable(iconDrawable)
            iconDrawable?.start()

            if (formLiveStreaming) {
                updateActionButton(room, live, user)
            } else {
                binding.actionView.isVisible = true
                binding.actionView.text = "立即进房"
                binding.actionView.setOnClickListener {
                    onEnterRoomClick(live, user, room, it)
                }
            }
        }
    }

    // Offers to watch the other room only while streaming from a different room
    private fun updateActionButton(room: Room, live: LiveRoom, liveUser: UserProfile) {
        val repository = streamingRepository
        // There are three outcomes: no repository hides the button; a room uuid equal to the
        // streamed room's hides it, since that room is already being streamed; any other room
        // shows the confirm-and-switch action.
        if (room.uuid != repository?.liveComposite?.room?.uuid) {
            if (repository == null) {
                binding.actionView.isVisible = false
                binding.actionView.setOnClickListener(null)
            } else {
                binding.actionView.isVisible = true
                binding.actionView.text = "去敌方房间观战"
                binding.actionView.setOnClickListener {
                    onLeaveRoomClick(live, liveUser, room, it)
                }
            }
        } else {
            binding.actionView.isVisible = false
            binding.actionView.setOnClickListener(null)
        }
    }

    private fun loadRoomComposite() {
        // Runs in the view lifecycle, so collection stops when the view is destroyed. The fetch
        // runs on IO and collection happens on the main thread. Network errors become a toast and
        // leave the current composite as it is.
        viewLifecycleOwner.lifecycleScope.launch {
            LiveApi.fetchRoomDetail(roomUuid)
                .flowOn(Dispatchers.IO)
                .catchNetworkWithCallback { ToastUtils.showMessage(it) }
                .collect {
                    composite = it
                    refreshViews()
                }
        }
    }

    override fun getTheme() = R.style.theme_bottom_sheet_dialog_transparent

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Any exception while reading the arguments, such as missing arguments or malformed JSON,
        // is printed and yields a null uuid, which dismisses the dialog. formLiveStreaming is set
        // before the parse, so a parse failure cannot undo it.
        val uuid = runCatching {
            formLiveStreaming = requireArguments().getBoolean(ARG_ROOM_TYPE)
            val json = requireArguments().getString(ARG_ROOM_COMPOSITE)
            if (!json.isNullOrEmpty()) {
                composite = JSON.parseObject(json, RoomDetail::class.java)
            }
            requireArguments().getString(ARG_ROOM_UUID)
        }.onFailure {
            it.printStackTrace()
        }.getOrNull()

        if (uuid.isNullOrEmpty()) {
            dismiss()
            return
        }
        roomUuid = uuid

        streamingRepository = LiveService.instance.streamingRepository
        binding.closeView.setOnClickListener(::onCloseClick)
        // Renders the passed composite, or the empty state, before the fetch returns.
        refreshViews()
        loadRoomComposite()
    }

    companion object {
        private const val ARG_ROOM_UUID = "bundle_uuid"
        private const val ARG_ROOM_COMPOSITE = "bundle_json"
        private const val ARG_ROOM_TYPE = "bundle_type"

        fun newInstanceByUuid(
            liveRoomUuid: String
        ): LiveRoomCardDialog {
            val dialog = LiveRoomCardDialog()
            dialog.arguments = Bundle().apply {
                putString(ARG_ROOM_UUID, liveRoomUuid)
                putBoolean(ARG_ROOM_TYPE, false)
            }
            return dialog
        }

        /**
         * The room uuid comes from the composite itself. The detail is written with fastjson so
         * that onViewCreated can read it back with JSON.parseObject.
         */
        fun newInstance(composite: RoomDetail, formLiveStreaming: Boolean): LiveRoomCardDialog {
            val dialog = LiveRoomCardDialog()
            dialog.arguments = Bundle().apply {
                putString(ARG_ROOM_UUID, composite.room.uuid)
                putString(ARG_ROOM_COMPOSITE, JSON.toJSONString(composite))
                putBoolean(ARG_ROOM_TYPE, formLiveStreaming)
            }
            return dialog
        }
    }
}
