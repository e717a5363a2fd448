/*
 * Shows a bottom sheet for sending a gift to one user, whose profile arrives as JSON in the
 * fragment arguments. onViewCreated parses that profile, wires up the gift carousel, the buttons
 * and the loading observer, and then fetches the gift list. onResume fetches the wallet balance
 * each time the sheet resumes. The carousel is a snapping RecyclerView, and the page it settles on
 * sets selectedGift. The count picker sets count, and sending passes the gift and count to the
 * activity-scoped GiftChatViewModel, whose buttonLoadingVisible flow drives the send button's
 * loading state.
 */
package app.lanravel.real.ui.message.gift

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.recyclerview.widget.PagerSnapHelper
import app.lanravel.real.R
import app.lanravel.binding.RechargeDialogBinding
import app.lanravel.real.network.api.MessageApi
import app.lanravel.real.network.api.WalletApi
import app.lanravel.real.view.recycler.layoutmanager.GiftLayoutManager
import app.chat.GiftChatViewModel
import com.alibaba.fastjson.JSON
import com.google.android.material.bottomsheet.BottomSheetDialog
import flows.collectIn
import wg.EdgeSpacingItemDecoration
import app.dialog2.BottomSheetPage
import app.util2.dpToPxInt
import app.drawable.CornerSurfaceDrawable
import app.flow.catchNetworkWithCallback
import app.live.model.GiftItem
import gift.list.GiftAdapter
import app.image.WebUrlBuilder.ImageUrlHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.launch
import fg.GiftCountPopup
import app.selection.RechargeKeyFragment
import app.ui.recycler.smoothSnapToPosition
import app.ui.recycler.snapToPosition
import live.ui.snap.SnapScrollListener
import app.support.FragmentUtils
import app.support.viewBinding
import app.util.ToastUtils
import app.decor.UserProfile

/**
 * 给用户送礼物
 */
class MessageSendGiftFragment : BottomSheetPage(R.layout.fragment_message_send_gift) {

    private val binding by viewBinding(RechargeDialogBinding::bind)
    private lateinit var user: UserProfile

    private val viewModel: GiftChatViewModel by activityViewModels()

    private val snapHelper = PagerSnapHelper()
    /**
     * A tap on the item already selected is ignored. Other taps only record the position and
     * smooth-snap to it; selectedGift is updated by the scroll listener once the snap settles.
     */
    private val adapter by lazy(LazyThreadSafetyMode.NONE) {
        GiftAdapter { position ->
            if (selectedPosition == position) return@GiftAdapter
            selectedPosition = position
            binding.recyclerView.smoothSnapToPosition(position, snapHelper)
        }
    }

    /**
     * Stays null until the carousel first reports a selected page, so sendGift refuses to send
     * before then.
     */
    private var selectedGift: GiftItem? = null
    private var layoutManager: LinearLayoutManager? = null
    private var selectedPosition = -1
    private var count = 1
    /**
     * These values are passed to the count popup, whose click callback reports the chosen value as
     * count.
     */
    private val countOptions = listOf(
        520,
        99,
        10,
        1
    )

    private fun updateHeader() {
        // user must already be set, which onViewCreated does before calling this.
        binding.avatarView.setImageURI(ImageUrlHelper.buildUrlForWidth(user.avatarUuid, 40.dpToPxInt()))
        binding.countView.text = count.toString()
    }

    private fun loadGifts() {
        binding.loadingView.isVisible = true
        binding.recyclerView.isInvisible = true
        // onCompletion runs on both normal completion and failure, so the spinner is hidden and
        // the list is shown even when the request fails.
        viewLifecycleOwner.lifecycleScope.launch {
            MessageApi.gifts()
                .flowOn(Dispatchers.IO)
                .onCompletion {
                    binding.loadingView.isGone = true
                    binding.recyclerView.isVisible = true
                }
                .catchNetworkWithCallback { ToastUtils.showMessage(it) }
                .collect {
                    val size = it.size
                    adapter.setGifts(it)
                    // An empty list is stored but not scrolled, which avoids dividing by zero on
                    // the next line.
                    if (size == 0) return@collect

                    // Jump deep into the repeating list, aligned to a whole round of gifts
                    val index = Int.MAX_VALUE / 2 / size * size + 2
                    // Integer division keeps the start on a whole-round boundary. For example,
                    // with 7 gifts: Int.MAX_VALUE / 2 = 1073741823, / 7 = 153391689, * 7 =
                    // 1073741823, + 2 = 1073741825. That position is 2 past a multiple of 7.
                    binding.recyclerView.snapToPosition(index, snapHelper)
                }
        }
    }

    private fun setupRecycler() {
        val width = 4
        // The spare screen width is split across 4 slots. For example, if 280.dpToPxInt() gives
        // 840 on a 1080-pixel-wide screen, itemWidth is (1080 - 840) / 4 = 60.
        val itemWidth = (resources.displayMetrics.widthPixels - 280.dpToPxInt()) / width
        binding.recyclerView.apply {
            (itemAnimator as? SimpleItemAnimator)
                ?.supportsChangeAnimations = false

            // The layout manager is also stored in the fragment's layoutManager field.
            layoutManager = GiftLayoutManager(context, itemWidth)
                .also { this@MessageSendGiftFragment.layoutManager = it }
            isNestedScrollingEnabled = false
            addItemDecoration(EdgeSpacingItemDecoration(itemWidth))
            // The snap helper must be attached before loadGifts calls snapToPosition with it.
            snapHelper.attachToRecyclerView(this)
            adapter = this@MessageSendGiftFragment.adapter

            addOnScrollListener(object : SnapScrollListener() {
                override fun onPageSelected(position: Int) {
                    selectedPosition = position
                    selectedGift = this@MessageSendGiftFragment.adapter.getGift(position)
                }
            })
        }
    }

    private fun observeLoading() {
        // The loading flow hides the send button while the request is in progress and shows it
        // again afterwards.
        viewModel.buttonLoadingVisible.collectIn(this) {
            binding.buttonLoadingView.isVisible = it
            binding.sendView.isVisible = !it
        }
    }

    private fun setupClicks() {
        binding.closeView.setOnClickListener { dismiss() }
        binding.chargeView.setOnClickListener {
            FragmentUtils.showDialog(
                RechargeKeyFragment.newInstance(),
                RechargeKeyFragment::class.java,
                parentFragmentManager,
                false
            )
        }
        binding.sendView.setOnClickListener { sendGift() }
        binding.countView.setOnClickListener {
            binding.countView.setIcon2(R.drawable.ic_theme_arrow_down)
            GiftCountPopup(requireActivity())
                .apply {
                    // The popup supplies the chosen count and its index; only the count is kept
                    // and shown.
                    itemClickListener = { c, position ->
                        count = c
                        binding.countView.text = "$count"
                    }
                    dismissListener = {
                        binding.countView.setIcon2(R.drawable.ic_theme_arrow_top)
                    }
                }.showAt(it, countOptions)
        }
    }

    private fun sendGift() {
        val gift = selectedGift
        // count starts at 1 and only changes through the popup, so in practice the check rests on
        // whether a gift has been selected.
        if (gift != null && count > 0) {
            // The loading state is shown at once, before the view model's flow reports it.
            binding.buttonLoadingView.isVisible = true
            binding.sendView.isInvisible = true
            viewModel.sendGift(gift to count)
        } else {
            ToastUtils.showMessage("请选择礼物～")
        }
    }

    override fun onDialogCreated(dialog: BottomSheetDialog, savedInstanceState: Bundle?) {
        super.onDialogCreated(dialog, savedInstanceState)
        // If the sheet container is not found, the default background is left in place.
        val layout: ViewGroup = dialog.delegate.findViewById(R.id.design_bottom_sheet) ?: return
        layout.background = CornerSurfaceDrawable(requireContext())
    }

    override fun onResume() {
        super.onResume()
        viewLifecycleOwner.lifecycleScope.launch {
            WalletApi.balance("key")
                .flowOn(Dispatchers.IO)
                .catchNetworkWithCallback { ToastUtils.showMessage(it) }
                .collect { binding.balanceView.text = it.toString() }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The JSON is written under the same key by createInstance. If parsing yields null, the
        // sheet closes before any setup, which keeps the lateinit user from being read unset.
        val user: UserProfile? = JSON.parseObject(requireArguments().getString("bundle_json"), UserProfile::class.java)
        if (user == null) {
            dismiss()
            return
        }
        this.user = user
        // setupRecycler runs before loadGifts so that the adapter, layout manager and snap helper
        // exist when the list arrives.
        setupRecycler()
        setupClicks()
        observeLoading()
        updateHeader()
        loadGifts()
    }

    override fun getTheme() = R.style.theme_bottom_sheet_dialog_transparent

    companion object {
        /**
         * The profile is serialised into the arguments so that onViewCreated can rebuild it from
         * the Bundle.
         */
        fun createInstance(user: UserProfile): MessageSendGiftFragment {
            return MessageSendGiftFragment().apply {
                arguments = Bundle().apply {
                    putString("bundle_json", JSON.toJSONString(user))
                }
            }
        }
    }
}
