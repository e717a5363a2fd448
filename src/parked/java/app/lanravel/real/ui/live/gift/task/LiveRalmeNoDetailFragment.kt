/*
 * Shows a bottom sheet with one user's gift task record in a live room. It reads the live uuid and
 * a JSON-encoded user from its arguments, draws the user header at once, then fetches the record
 * and fills a three-column grid of gift tasks. Tapping a task sends one gift to that user and
 * tells the adapter which gift went out. The empty view switches between content, empty and error
 * states and reruns the fetch on reconnect.
 */
package app.lanravel.real.ui.live.gift.task

import adapter.GiftTaskAdapter
import android.graphics.LinearGradient
import android.graphics.Shader
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.SimpleItemAnimator
import app.lanravel.real.R
import app.lanravel.real.databinding.DialogLiveRalmeNoDetailBinding
import app.lanravel.real.network.api.LiveGiftApi
import app.lanravel.real.network.api.LiveRalmeNoApi
import app.lanravel.real.view.recycler.layoutmanager.GridLayoutManagerFixed
import androidx.core.content.ContextCompat
import com.alibaba.fastjson.JSON
import com.facebook.drawee.generic.RoundingParams
import com.google.android.material.bottomsheet.BottomSheetDialog
import decoration.GridItemDecoration
import dialog.BaseBottomSheetDialogFragment
import app.util2.dpToPx
import app.util2.dpToPxInt
import flows.catchError
import app.image.WebUrlBuilder.ImageUrlHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import app.support.viewBinding
import task.TaskRecordModel
import app.format.DurationFormatter
import app.util.ToastUtils
import app.decor.UserProfile

/**
 * 直播礼物助力任务详情
 */
class LiveRalmeNoDetailFragment : BaseBottomSheetDialogFragment(R.layout.dialog_live_gift_task_detail) {

    private val binding by viewBinding(DialogLiveRalmeNoDetailBinding::bind)

    /**
     * Built lazily without locking; its click callback passes the tapped gift's uuid to sendGift.
     */
    private val ralmeNoAdapter by lazy(LazyThreadSafetyMode.NONE) { GiftTaskAdapter { sendGift(it) } }

    /**
     * Avatar width in pixels, also used as the width requested in the image URL.
     */
    private val avatarSize = 65.dpToPxInt()

    /**
     * Both are assigned in onViewCreated before any load or send; reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var targetLiveUuid: String
    private lateinit var targetUser: UserProfile

    override fun getTheme(): Int = R.style.theme_bottom_sheet_dialog_transparent

    override fun setupBottomSheetDialog(dialog: BottomSheetDialog, savedInstanceState: Bundle?) {
        super.setupBottomSheetDialog(dialog, savedInstanceState)
        // Without the design_bottom_sheet container there is nothing to restyle, so the default
        // background stays.
        val sheet = dialog.delegate.findViewById<ViewGroup>(R.id.design_bottom_sheet) ?: return
        // 顶部圆角的渐变背景
        val radius = 30f.dpToPx()
        // cornerRadii holds x/y pairs for top-left, top-right, bottom-right and bottom-left, so
        // only the two top corners get the 30dp radius.
        sheet.background = GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            intArrayOf(-14474684, -12239496),
        ).apply { cornerRadii = floatArrayOf(radius, radius, radius, radius, 0f, 0f, 0f, 0f) }
    }

    // ── 数据绑定 ────────────────────────────────────────────────────────────────

    private fun bindUser(user: UserProfile) = binding.run {
        // Requests the image at avatarSize pixels wide, e.g. 65dp on a 3x density asks for 195px.
        avatarView.setImageURI(ImageUrlHelper.buildUrlForWidth(user.avatarUuid, avatarSize))
        nameView.text = user.name
    }

    private fun bindTaskRecord(record: TaskRecordModel) = binding.run {
        val user = record.user
        val completed = record.isFinished
        // Only whether it is null matters here; the countdown text itself comes from
        // DurationFormatter applied to the whole record.
        val remainingEpochMs = record.endTime
        val iconUrl = record.rewards?.firstOrNull()?.imageUuid
        bindUser(user)
        // 完成态：为头像设置 RoundingParams
        if (completed) {
            // Set only for finished records; an unfinished record leaves the avatar's existing
            // rounding as it is.
            avatarView.hierarchy.roundingParams = RoundingParams()
                .o(1304228612)
                .u(true)
                .p(5f.dpToPx())
        }

        when {
            // A finished record takes precedence over the countdown even when endTime is set.
            completed -> {
                // 渐变文字
                val paint = statusView.paint
                // The shader spans 18dp down from the view's top; CLAMP extends the end colors
                // past that height.
                paint.shader = LinearGradient(
                    0f, 0f, 0f, 18f.dpToPx(),
                    -4394236, -11342977,
                    Shader.TileMode.CLAMP,
                )
                statusView.text = "已完成"
            }
            // The countdown shows only when the record is not finished and has an end time;
            // otherwise the status is blanked.
            remainingEpochMs != null -> {
                statusView.setTextColor(ContextCompat.getColor(requireContext(), R.color.fade_white_50))
                statusView.text = "${DurationFormatter.format(record)}后结束助力"
            }
            else -> statusView.text = ""
        }

        // iconUrl is null when there are no rewards; the image is requested at 70dp wide.
        ImageUrlHelper.loadImageInto(giftRewardImageView, iconUrl, 70.dpToPxInt())
        // Replaces the grid contents with this record's tasks.
        ralmeNoAdapter.submitList(record.giftTasks)
    }

    // ── 数据加载 ────────────────────────────────────────────────────────────────

    private fun loadTasks() {
        // Bound to the view lifecycle, so collection stops when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            // Fetched by the target user's uuid, not the live uuid; flowOn moves the request to IO
            // while collect runs on the main thread, and a failure shows the error state.
            LiveRalmeNoApi.fetchTasks(targetUser.uuid)
                .flowOn(Dispatchers.IO)
                .catchError { msg ->
                    binding.emptyView.showError(ralmeNoAdapter.isEmpty(), msg)
                }
                .collect { result ->
                    // 有助力任务时展示列表，否则在列表为空时显示空态
                    if (result != null && result.giftTasks.isNotEmpty()) {
                        // A record with tasks reveals the image and grid and switches the empty
                        // view to content.
                        binding.imageView.isVisible = true
                        binding.recyclerView.isVisible = true
                        binding.emptyView.showContent()
                        bindTaskRecord(result)
                    } else if (ralmeNoAdapter.isEmpty()) {
                        // A null or task-less result shows the empty state only when nothing is
                        // listed yet, so an earlier list stays visible.
                        binding.emptyView.showEmpty()
                    }
                }
        }
    }

    // ── 组件 ────────────────────────────────────────────────────────────────────

    private fun initRecyclerView() = binding.run {
        (recyclerView.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        // Three columns with vertical scrolling disabled, so the grid does not scroll on its own
        // inside the sheet.
        recyclerView.layoutManager = object : GridLayoutManagerFixed(requireContext(), 3) {
            override fun canScrollVertically() = false
        }
        recyclerView.addItemDecoration(GridItemDecoration.Builder()
            .setSpacing(8.dpToPxInt(), 24.dpToPxInt())
            .build())
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.adapter = ralmeNoAdapter
    }

    private fun setupEmptyView() {
        // Retrying from the empty view reruns loadTasks.
        binding.emptyView.Builder()
            .setReconnectListener { loadTasks() }
            .attachDelegate()
    }

    // ── 送礼 ────────────────────────────────────────────────────────────────────

    private fun sendGift(giftUuid: String) {
        viewLifecycleOwner.lifecycleScope.launch {
            // Sends exactly one gift to the single target user in the target live room, with the
            // source fixed; failures are shown as a toast.
            LiveGiftApi.sendGift(
                liveUuid = targetLiveUuid,
                giftUuid = giftUuid,
                giftCount = 1,
                targetUserUuid = listOf(targetUser.uuid),
                source = "paid",
            ).flowOn(Dispatchers.IO)
                .catchError { msg -> ToastUtils.showMessage(msg) }
                .collect {
                    // Runs only on success: confirms with a toast and lets the adapter update the
                    // sent gift.
                    ToastUtils.showResToast(R.string.live_gift_send_success)
                    ralmeNoAdapter.onGiftSent(giftUuid)
                }
        }
    }

    // ── 生命周期 ────────────────────────────────────────────────────────────────

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // requireArguments throws if the fragment was created without arguments.
        val args = requireArguments()
        val uuid = args.getString(BUNDLE_UUID)
        // The user arrives as a JSON string and is parsed back with fastjson.
        val user = args.getString(BUNDLE_USER)?.let { JSON.parseObject(it, UserProfile::class.java) }

        // A missing live uuid or user closes the sheet and skips all setup, leaving the lateinit
        // fields unassigned.
        if (uuid.isNullOrEmpty() || user == null) {
            dismiss(); return
        }
        targetLiveUuid = uuid
        targetUser = user

        // The empty view and grid are prepared before the first load so its results have somewhere
        // to go, and the header is drawn from the arguments while the record loads.
        setupEmptyView()
        initRecyclerView()
        bindUser(targetUser)
        loadTasks()
    }

    // ── 伴生 ────────────────────────────────────────────────────────────────────

    companion object {
        private const val BUNDLE_UUID = "bundle_uuid"
        private const val BUNDLE_USER = "bundle_user"

        /**
         * Fills BUNDLE_UUID and BUNDLE_USER; the user is serialized with fastjson here and parsed
         * again in onViewCreated.
         */
        fun newInstance(liveUuid: String, user: UserProfile) = LiveRalmeNoDetailFragment()
            .apply {
                arguments = Bundle().apply {
                    putString(BUNDLE_UUID, liveUuid)
                    putString(BUNDLE_USER, JSON.toJSONString(user))
                }
            }
    }
}
