/*
 * Shows, in a bottom sheet, a ranking of users who sent one gift to one target user, and lets the
 * current user light the gift or take or chase its naming by sending more. onViewCreated reads the
 * target user and gift back from JSON arguments, builds the views, registers a send-result
 * listener and starts the first load. Each load stores the lit flag, then binds the gift header,
 * the naming controls and the ranked list. The lit flag is read by all three, and by the empty
 * layout. sendGift either opens a confession dialog, opens a countdown dialog, or sends through
 * the API. A direct send that succeeds, or a result posted to the send-gift key, reloads with
 * autoSend, which also hands the fresh gift wall to the parent fragment manager.
 */
package app.live.gift3

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.SimpleItemAnimator
import app.bitmap.codec.setPeekHeightIfChanged
import compat.ColorCompat
import app.dialog2.BottomSheetPage
import app.decor.UserProfile
import app.solvivex.LiveMagicCountdownDialog
import app.flow.catchNetworkWithCallback
import app.gift.model.Gift
import app.gift.GiftComposite
import app.gift.UserCount
import app.image.WebUrlBuilder.ImageUrlHelper
import wg.EdgeSpacingItemDecoration
import fg.LoadingDialogFragment
import app.session.UserSession
import app.support.FragmentUtils
import app.support.viewBinding
import app.lanravel.real.R
import app.lanravel.binding.NamingRankDialogBinding
import app.lanravel.real.network.api.LiveGiftApi
import app.lanravel.real.ui.live.dialog.usercard.LiveUserCardDialog
import app.lanravel.real.ui.live.service.LiveService
import app.lanravel.real.view.recycler.layoutmanager.LinearLayoutManagerFixed
import app.util.ToastUtils
import app.util2.DimensionUtils
import com.alibaba.fastjson.JSON
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import confession.GiftConfessionDialog
import kotlin.LazyThreadSafetyMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.launch

class LiveGiftNamingLeaderboardDialog :
    BottomSheetPage(R.layout.dialog_live_gift_naming_leaderboard) {

    companion object {

        /**
         * Both objects travel as JSON strings under the two keys that onViewCreated parses, so the
         * keys on both sides must stay in step.
         */
        fun newInstance(targetUser: UserProfile, gift: Gift): LiveGiftNamingLeaderboardDialog {
            val dialog = LiveGiftNamingLeaderboardDialog()
            val bundle = Bundle()
            bundle.putString("bundle_user", JSON.toJSONString(targetUser))
            bundle.putString("bundle_extra_data", JSON.toJSONString(gift))
            dialog.arguments = bundle
            return dialog
        }
    }

    private val binding by viewBinding(NamingRankDialogBinding::bind)

    /**
     * Assigned only in onViewCreated; loadLeaderboard and sendGift read them, so neither may run
     * before parsing succeeds.
     */
    private lateinit var _user: UserProfile
    private lateinit var _gift: Gift
    /**
     * Stays false until the first load returns. It is overwritten on every load before any
     * binding, so the header, the naming state and the empty layout all see the same value.
     */
    private var giftLighted = false

    /**
     * Created lazily on first use from the main thread only, hence no locking. Tapping a row opens
     * that user's card in this dialog's child fragment manager.
     */
    private val adapter by lazy(LazyThreadSafetyMode.NONE) {
        LiveGiftWallAdapter { user ->
            FragmentUtils.showDialog(
                LiveUserCardDialog.newInstance(user),
                LiveUserCardDialog::class.java,
                childFragmentManager,
                false
            )
        }
    }

    /**
     * The listener is bound to viewLifecycleOwner, so it is dropped with the view. A result under
     * this key on the child fragment manager shows the success toast.
     */
    private fun registerSendGiftResultListener() {
        childFragmentManager.setFragmentResultListener(
            "LiveGiftConfessionSendDialog.send_gift",
            viewLifecycleOwner
        ) { s: String, bundle: Bundle ->
            ToastUtils.showResToast(R.string.live_gift_naming_success_message)
            // Reloads with autoSend true, so after a send that went through a dialog the parent
            // also receives the updated gift wall.
            loadLeaderboard(true)
        }
    }

    private fun setupViews() {
        binding.closeView.setOnClickListener {
            dismiss()
        }
        binding.actionView.setOnClickListener {
            FragmentUtils.showDialog(
                LiveGiftWallNamingDialog(),
                LiveGiftWallNamingDialog::class.java,
                childFragmentManager,
                false
            )
        }
        binding.recyclerView.apply {
            // 禁止动画
            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
            layoutManager = LinearLayoutManagerFixed(requireContext())
            adapter = this@LiveGiftNamingLeaderboardDialog.adapter
            addItemDecoration(
                EdgeSpacingItemDecoration(
                    DimensionUtils.dpToPxInt(15),
                    orientation = 2
                )
            )
        }
        binding.emptyView.apply {
            // The empty-layout callback picks its image and title from giftLighted at the moment
            // it runs: an unlit gift gets the prompt to light it. Reconnect retries a plain load
            // without autoSend.
            Builder()
                .setEmptyLayout(R.layout.layout_empty_gift_wall_leaderboard) { _, view ->
                    view.findViewById<ImageView>(R.id.empty_image_view).setImageResource(
                        if (!giftLighted) R.drawable.ic_empty_live_gift_leaderboard else R.drawable.ic_empty_default
                    )
                    view.findViewById<TextView>(R.id.empty_title_view).setText(
                        if (!giftLighted) R.string.empty_live_gift_wall_leaderboard_naming_light
                        else R.string.empty_live_gift_wall_leaderboard_naming
                    )
                }
                .setReconnectListener {
                    loadLeaderboard()
                }
                .attachDelegate()
        }
    }

    override fun onDialogCreated(
        dialog: BottomSheetDialog,
        savedInstanceState: Bundle?
    ) {
        super.onDialogCreated(dialog, savedInstanceState)
        // With no bottom sheet container the method returns early, skipping the background, the
        // expanded state and the peek-height tracking.
        val bottomSheet = dialog.delegate.findViewById<ViewGroup>(com.google.android.material.R.id.design_bottom_sheet)
            ?: return
        bottomSheet.setBackground(
            ColorCompat.getDrawable(
                dialog.context,
                R.drawable.bg_live_gift_wall_naming_leader_board
            )
        )
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        // On every layout pass of the root, its current height goes to the peek-height helper, so
        // the collapsed height keeps up as the content grows or shrinks.
        binding.root.addOnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            dialog.behavior.setPeekHeightIfChanged(binding.root.height)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Any Throwable from missing arguments or bad JSON dismisses the dialog and returns before
        // setup, so the lateinit fields are never read unset.
        try {
            val bundle = requireArguments()
            _user = JSON.parseObject(bundle.getString("bundle_user"), UserProfile::class.java)
            _gift = JSON.parseObject(bundle.getString("bundle_extra_data"), Gift::class.java)
        } catch (t: Throwable) {
            dismiss()
            return
        }
        // Views and the empty-state delegate are set up before the first load so its results have
        // somewhere to land. The listener is registered before any send can start.
        setupViews()
        registerSendGiftResultListener()
        loadLeaderboard()
    }

    override fun getTheme(): Int {
        return R.style.theme_bottom_sheet_dialog_transparent
    }

    /**
     * Binds the gift header and the streamer avatar. Every reload calls it again, so both alpha
     * branches set every view explicitly; otherwise the 0.4 dimming of an unlit gift would persist
     * after the gift is lit.
     */
    private fun bindGiftWall(giftWall: GiftComposite, streamerUser: UserProfile) {
        val item = giftWall.gift
        binding.titleView.setText(item.name)
        binding.imageView.setImageURI(
            ImageUrlHelper.buildSnappedUrl(
                item.thumbImageUuid,
                DimensionUtils.dpToPxInt(61)
            )
        )
        binding.priceView.text = item.price.toString()
        binding.streamerAvatarView.setImageURI(
            ImageUrlHelper.buildUrlForWidth(
                streamerUser.avatarUuid,
                DimensionUtils.dpToPxInt(30)
            )
        )
        if (!giftLighted) {
            binding.imageView.alpha = 0.4f
            binding.streamerAvatarView.alpha = 0.4f
            binding.streamerTextView.alpha = 0.4f
            binding.streamerTextView.setText(R.string.live_gift_status_not_light_yet)
            binding.namingDescView.visibility = View.GONE
        } else {
            binding.imageView.alpha = 1.0f
            binding.streamerAvatarView.alpha = 1.0f
            binding.streamerTextView.alpha = 1.0f
            binding.streamerTextView.setText(R.string.live_gift_naming_leader_board)
            binding.namingDescView.visibility = View.VISIBLE
        }
        // Reassigned on each bind so the tap opens the card of the latest streamerUser.
        binding.streamerAvatarView.setOnClickListener {
            FragmentUtils.showDialog(
                LiveUserCardDialog.newInstance(streamerUser),
                LiveUserCardDialog::class.java,
                childFragmentManager,
                false
            )
        }
    }

    /**
     * Picks one of four layouts. An unavailable gift hides every control. An unlit gift, or a lit
     * gift with no top sender, shows the large button sending quantity 1. Otherwise the bottom bar
     * shows the user's own rank and the gap to the top sender.
     */
    private fun bindNamingState(
        namingUser: UserCount?,
        currentLiveUuid: String?,
        giftAvailable: Boolean,
        selfRank: Int?,
        selfSentCount: Int?,
    ) {
        if (!giftAvailable) {
            binding.bottomLayout.visibility = View.GONE
            binding.largeSendView.visibility = View.GONE
            return
        }
        // 没有点亮
        if (!giftLighted) {
            binding.bottomLayout.visibility = View.GONE
            // INVISIBLE rather than GONE keeps the button's space when there is no live session.
            binding.largeSendView.visibility =
                if (currentLiveUuid.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
            binding.largeSendView.setText(R.string.live_gift_naming_light_action)
            binding.largeSendView.setOnClickListener {
                // Repeating the null-or-empty check inside the listener lets currentLiveUuid be
                // smart-cast to a non-null String for sendGift.
                if (currentLiveUuid.isNullOrEmpty()) {
                    return@setOnClickListener
                }
                sendGift(currentLiveUuid, 1)
            }
        } else if (namingUser == null) {
            binding.bottomLayout.visibility = View.GONE
            binding.largeSendView.visibility =
                if (currentLiveUuid.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
            binding.largeSendView.setText(R.string.live_gift_naming_action)
            binding.largeSendView.setOnClickListener {
                if (currentLiveUuid.isNullOrEmpty()) {
                    return@setOnClickListener
                }
                sendGift(currentLiveUuid, 1)
            }
        } else {
            binding.bottomLayout.visibility = View.VISIBLE
            binding.largeSendView.visibility = View.GONE

            // Only ranks 1 to 10 are shown. For example, rank 3 displays "3", while rank 11 or a
            // null rank displays "-".
            binding.selfRankView.text =
                if (selfRank != null && selfRank <= 10) selfRank.toString() else "-"
            binding.selfNameView.text = UserSession.getInstance().currentUser?.name
            binding.selfAvatarView.setImageURI(
                ImageUrlHelper.buildUrlForWidth(
                    UserSession.getInstance().currentUser?.avatarUuid,
                    DimensionUtils.dpToPxInt(50)
                )
            )

            // Compares uuids; when the current user is the top sender, the text says the gift is
            // named and no send button is offered.
            if (namingUser.user.uuid == UserSession.getInstance().currentUser?.uuid) {
                binding.descView.setText(R.string.live_gift_wall_named)
                binding.sendView.visibility = View.GONE
            } else {
                // 需要赠送数量
                val count = namingUser.count + 1 - (selfSentCount ?: 0)
                binding.selfNameView.text =
                    UserSession.getInstance().currentUser?.name
                // The gap is the top sender's count plus one minus the user's own count. For
                // example, 20 + 1 - 5 = 16. The colour span then covers characters 2 up to 4 plus
                // the digit count (here 2 to 6), so it relies on the formatted string placing the
                // number there.
                binding.descView.text =
                    SpannableStringBuilder(
                        getString(
                            R.string.live_gift_naming_gap_count_format,
                            count
                        )
                    ).apply {
                        setSpan(
                            ForegroundColorSpan(0xffbcf304.toInt()),
                            2,
                            4 + count.toString().length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                binding.sendView.visibility =
                    if (currentLiveUuid.isNullOrEmpty()) View.GONE else View.VISIBLE
                binding.sendView.setOnClickListener {
                    if (currentLiveUuid.isNullOrEmpty()) {
                        return@setOnClickListener
                    }
                    // Sends exactly the computed gap, enough to pass the top sender's count by
                    // one.
                    sendGift(currentLiveUuid, count)
                }
            }
        }
    }

    /**
     * Runs in viewLifecycleOwner's scope, so it is cancelled with the view. A network failure
     * switches the empty view to its error state, where reconnect can retry.
     */
    private fun loadLeaderboard(autoSend: Boolean = false) {
        viewLifecycleOwner.lifecycleScope.launch {
            LiveGiftApi
                .giftLeaderBoard(_user.uuid, _gift.uuid)
                .flowOn(Dispatchers.IO)
                .catchNetworkWithCallback {
                    binding.emptyView.showError(true, it)
                }
                .collect {
                    // Only reloads after a send forward the new gift wall, as JSON, to the parent
                    // fragment manager, before this dialog rebinds.
                    if (autoSend) {
                        val bundle = Bundle()
                        bundle.putString("bundle_extra_data", JSON.toJSONString(it.giftWall))
                        parentFragmentManager.setFragmentResult("LiveGiftNamingLeaderboardDialog.send_gift", bundle)
                    }
                    // Has to be set before the two bind calls, which branch on it.
                    giftLighted = it.giftWall.isGiftLighted
                    bindGiftWall(it.giftWall, it.streamerUser)
                    bindNamingState(
                        it.users.firstOrNull(),
                        it.currentLiveUuid,
                        it.isGiftAvailable,
                        it.selfRank,
                        it.selfSentCount
                    )
                    adapter.setItems(it.users)
                    // The empty-or-content state comes from the adapter after it has received the
                    // new list.
                    binding.emptyView.showEmptyOrContent(adapter.isEmpty())
                }
        }
    }

    /**
     * Only the third branch contacts the server here. A confession gift hands the quantity to its
     * dialog, and a magic-background gift with an active, unexpired background only shows the
     * remaining time in the parent fragment manager.
     */
    private fun sendGift(liveUuid: String, count: Int) {
        // Any null along this chain leaves magicBackground null, so a magic-background gift then
        // falls through to a direct send.
        val magicBackground =
            LiveService.instance.streamingRepository?.liveComposite?.magicBackground
        if (_gift.isTypeConfession()) {
            FragmentUtils.showDialog(
                GiftConfessionDialog.newInstance(
                    giftUuid = _gift.uuid,
                    targetUser = _user,
                    quantity = count,
                    closeAllDialogs = false
                ),
                GiftConfessionDialog::class.java,
                childFragmentManager,
                false
            )
        } else if (_gift.isTypeMagicBackground() && magicBackground != null && !magicBackground.isExpire()) {
            FragmentUtils.showDialog(
                LiveMagicCountdownDialog.newInstance(magicBackground.expireAt),
                LiveMagicCountdownDialog::class.java,
                parentFragmentManager,
                false
            )
        } else {
            // The loading dialog is shown before the request starts. The onCompletion before the
            // catch dismisses it on success, on failure and on cancellation alike.
            LoadingDialogFragment.create(true).show2(childFragmentManager)
            viewLifecycleOwner.lifecycleScope.launch {
                LiveGiftApi
                    .sendGift(
                        liveUuid = liveUuid,
                        giftUuid = _gift.uuid,
                        quantity = count,
                        toUserUuids = listOf(_user.uuid),
                        source = "paid"
                    )
                    .flowOn(Dispatchers.IO)
                    .onCompletion {
                        LoadingDialogFragment.dismiss(childFragmentManager)
                    }
                    .catchNetworkWithCallback {
                        ToastUtils.showMessage(it)
                    }
                    .collect {
                        ToastUtils.showResToast(R.string.live_gift_naming_success_message)
                        // The direct send's success path runs the same toast and autoSend reload
                        // as the result listener.
                        loadLeaderboard(autoSend = true)
                    }
            }
        }
    }
}
