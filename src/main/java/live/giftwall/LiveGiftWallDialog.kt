/*
 * Shows a bottom sheet of the gifts a user has received, with a header summary and three tabs that
 * filter a four-column gift grid. The user arrives as JSON in the fragment arguments and is parsed
 * in onViewCreated. The views are then wired, the result listener is registered, a zero-count
 * summary is drawn and the wall is fetched. loadGiftWall stores the fetched GiftWallSummary in
 * wallData and redraws the summary, and loadGifts filters that shared wallData by currentTab
 * before submitting it to the adapter. A fragment result carrying a GiftComposite replaces the
 * matching entry in wallData and refilters the current tab.
 */
package live.giftwall

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import androidx.core.text.buildSpannedString
import androidx.core.text.inSpans
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.SimpleItemAnimator
import app.lanravel.real.App
import app.lanravel.real.R
import app.lanravel.binding.TabbedListBinding
import app.lanravel.real.network.api.LiveGiftApi
import app.lanravel.real.view.recycler.layoutmanager.GridLayoutManagerFixed
import compat.ColorCompat
import com.alibaba.fastjson.JSON
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.gift.GiftComposite
import app.gift.GiftWallSummary
import giftlist.GiftAdapter
import app.live.gift3.LiveGiftNamingLeaderboardDialog
import app.live.gift.GiftWallDialog
import app.image.WebUrlBuilder.ImageUrlHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.flow.catchNetworkWithCallback
import app.decor.UserProfile
import app.dialog2.BottomSheetPage
import app.support.FragmentUtils
import app.support.viewBinding
import app.util2.DimensionUtils

class LiveGiftWallDialog : BottomSheetPage(R.layout.dialog_live_gift_wall) {

    companion object {

        /**
         * Serializes the whole profile to JSON under "bundle_json", the same key onViewCreated
         * parses back into a UserProfile.
         */
        fun newInstance(user: UserProfile): LiveGiftWallDialog {
            return LiveGiftWallDialog().apply {
                arguments = Bundle().apply {
                    putString("bundle_json", JSON.toJSONString(user))
                }
            }
        }
    }

    /**
     * 视图绑定
     */
    private val binding by viewBinding(TabbedListBinding::bind)

    /**
     * 头像尺寸(px)
     */
    private val avatarSize = DimensionUtils.dpToPxInt(50)

    /**
     * UI线程-列表适配器
     */
    private val adapter by lazy(LazyThreadSafetyMode.NONE) {
        // Tapping a gift opens the naming leaderboard for that gift and this user; user is only
        // read at tap time, after onViewCreated has set it.
        GiftAdapter { gift ->
            // 显示礼物冠名榜
            FragmentUtils.showDialog(
                LiveGiftNamingLeaderboardDialog.newInstance(user, gift.gift),
                LiveGiftNamingLeaderboardDialog::class.java,
                parentFragmentManager,
                false
            )
        }
    }

    /**
     * 用户基本信息
     */
    private lateinit var user: UserProfile

    /**
     * 用户礼物墙数据
     */
    private var wallData: GiftWallSummary? = null

    /** The tab shown: all gifts, lighted gifts or gifts not lighted yet. */
    private var currentTab = 0

    /**
     * The listener is tied to viewLifecycleOwner, so it must be registered after the view exists
     * and stops delivering once the view is destroyed; every result under this key goes to
     * onSendGiftResult.
     */
    private fun registerResultListener() {
        // UI线程-页面结果回调
        parentFragmentManager.setFragmentResultListener(
            "LiveGiftNamingLeaderboardDialog.send_gift",
            viewLifecycleOwner
        ) { requestKey, result ->
            onSendGiftResult(requestKey, result)
        }
    }

    /**
     * The result is ignored until the wall has loaded, and also when the extra data does not parse
     * to a GiftComposite; a parse exception is printed and swallowed.
     */
    private fun onSendGiftResult(
        requestKey: String,
        result: Bundle
    ) {
        // 已加载用户礼物墙数据
        val wallData = this.wallData ?: return
        val extraData = result.getString("bundle_extra_data")
        // 更新当前用户点亮礼物列表(若有变动)
        val newGift = runCatching {
            JSON.parseObject(extraData, GiftComposite::class.java)
        }.onFailure {
            it.printStackTrace()
        }.getOrNull() ?: return
        viewLifecycleOwner.lifecycleScope.launch {
            // Swaps in the entry whose gift uuid matches, then refilters with the current tab, so
            // an entry whose lighted state changed moves between the lighted and unlighted tabs.
            val index = wallData.giftWalls.indexOfFirst {
                it.gift.uuid == newGift.gift.uuid
            }
            wallData.giftWalls[index] = newGift
            // 重新加载已更新礼物列表
            loadGifts(currentTab)
        }
    }

    private fun setupViews() {
        // 提示按钮
        binding.tipsView.setOnClickListener {
            // 显示礼物墙说明
            FragmentUtils.showDialog(
                GiftWallDialog(),
                GiftWallDialog::class.java,
                parentFragmentManager,
                false
            )
        }

        // 关闭按钮
        binding.closeView.setOnClickListener {
            dismiss()
        }

        // 重连监听器
        binding.emptyView.Builder()
            .setReconnectListener {
                // Retry passes false, so the empty view is not switched to its loading state
                // before the refetch.
                loadGiftWall(false)
            }.attachDelegate()

        // 设置分页
        binding.tabLayout.setupData(listOf(
            App.context.getString(R.string.live_gift_wall_all),
            App.context.getString(R.string.live_gift_status_lighted),
            App.context.getString(R.string.live_gift_status_un_light)
        ))
        // Tapping the tab already shown does nothing; any other tab refilters the loaded wall
        // without a new request.
        binding.tabLayout.setOnTabClickListener { index ->
            // 切换加载不同的数据
            if (index != currentTab) {
                loadGifts(index)
            }
        }

        // 设置列表&网格布局管理器
        binding.recyclerView.apply {
            // 关闭变更动画
            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
            // 设置网格布局管理器，4列
            layoutManager = GridLayoutManagerFixed(requireContext(), 4)
            // 设置列表适配器
            adapter = this@LiveGiftWallDialog.adapter
        }
    }

    /**
     * Returns early if the sheet container is not found, which leaves the theme's default
     * background in place.
     */
    override fun onDialogCreated(dialog: BottomSheetDialog, savedInstanceState: Bundle?) {
        super.onDialogCreated(dialog, savedInstanceState)
        //  拿到dialog的根容器, bottom_sheet
        val bottomSheet = dialog.findViewById<ViewGroup>(R.id.design_bottom_sheet) ?: return
        val cornerRadius = DimensionUtils.dpToPx(30F)
        // 设置渐变背景
        val gradientDrawable = GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            intArrayOf(0xFF392130.toInt(), 0xFF2A2A48.toInt(), 0xFF192144.toInt())
        )
        // cornerRadii takes x/y pairs for the top-left, top-right, bottom-right and bottom-left
        // corners, so only the top two corners are rounded by 30dp and the four zeros leave the
        // bottom square.
        gradientDrawable.cornerRadii =
            floatArrayOf(
                cornerRadius,
                cornerRadius,
                cornerRadius,
                cornerRadius,
                0F,
                0F,
                0F,
                0F
            )
        bottomSheet.background = gradientDrawable
    }

    /**
     * Called twice: once from onViewCreated with the default zero counts before any data arrives,
     * then again with the fetched counts.
     */
    private fun showUserSummary(
        user: UserProfile,
        receivedGiftCount: Int = 0,
        totalGiftCount: Int = 0
    ) {
        // 用户头像
        val avatarUri = ImageUrlHelper.fillPattern(user.avatarUuid, avatarSize)
        binding.avatarView.setImageURI(avatarUri)

        // 用户信息&礼物信息
        binding.descView.text = buildSpannedString {
            inSpans(
                ForegroundColorSpan(
                    ColorCompat.getColor(
                        requireContext(),
                        R.color.fade_white_80
                    )
                ),
                AbsoluteSizeSpan(13, true)
            ) {
                append(user.name)
            }
            append(" ")
            inSpans(
                ForegroundColorSpan(
                    ColorCompat.getColor(
                        requireContext(),
                        R.color.fade_white_40
                    )
                ),
                AbsoluteSizeSpan(12, true)
            ) {
                append(getString(R.string.live_gift_status_lighted))
            }
            append(" ")
            inSpans(
                ForegroundColorSpan(
                    ColorCompat.getColor(
                        requireContext(),
                        R.color.fade_white_80
                    )
                ),
                AbsoluteSizeSpan(12, true)
            ) {
                // For example, 12 received out of 40 total renders as 12/40; before loading it
                // reads 0/0.
                append("$receivedGiftCount/$totalGiftCount")
            }
        }
    }

    /**
     * When the wall is not loaded yet this returns at once, so currentTab stays as it was and a
     * tab tapped early is not remembered.
     */
    private fun loadGifts(index: Int) {
        // 已加载用户礼物墙数据
        val wallData = this.wallData ?: return
        // 更新当前选择分页
        currentTab = index
        binding.tabLayout.setSelectedPosition(index)
        // 按分页筛选礼物
        viewLifecycleOwner.lifecycleScope.launch {
            // Filtering runs on the IO dispatcher; index 1 keeps lighted gifts, 2 keeps unlighted
            // ones, and any other index passes a copy of the full list.
            val gifts = withContext(Dispatchers.IO) {
                when (index) {
                    1 -> wallData.giftWalls.filter {
                        it.isGiftLighted
                    }
                    2 -> wallData.giftWalls.filter {
                        !it.isGiftLighted
                    }
                    else -> wallData.giftWalls.toList()
                }
            }
            // 重新加载已更新礼物列表
            adapter.submitList(gifts)
            // UI线程-刷新UI显示
            if (gifts.isEmpty()) {
                binding.emptyView.showEmpty()
            } else {
                binding.emptyView.showContent()
            }
        }
    }

    private fun loadGiftWall(showLoading: Boolean = true) {
        if (showLoading) {
            // 显示加载状态
            binding.emptyView.showLoading()
        }
        // 拉取礼物墙数据
        viewLifecycleOwner.lifecycleScope.launch {
            // Network errors go to the empty view together with whether the adapter currently
            // holds no items.
            LiveGiftApi
                .allReceivedGifts(user.uuid)
                .flowOn(Dispatchers.IO)
                .catchNetworkWithCallback {
                    binding.emptyView.showError(adapter.isEmpty(), it)
                }
                .collect {
                    // Each emitted summary is stored before loadGifts is called, because loadGifts
                    // returns early while wallData is null.
                    wallData = it
                    // 更新用户基本信息
                    showUserSummary(it.userBean, it.receivedGiftCount, it.totalGiftCount)
                    // UI线程-重新刷新数据和UI
                    loadGifts(currentTab)
                }
        }
    }

    override fun getTheme(): Int {
        return R.style.theme_bottom_sheet_dialog_transparent
    }

    /**
     * Dismisses when the arguments do not parse to a profile. Otherwise user is assigned before
     * showUserSummary and loadGiftWall read it, and the listener is registered here because it
     * needs viewLifecycleOwner.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 用户基本信息
        val user = JSON.parseObject(requireArguments().getString("bundle_json"), UserProfile::class.java)
        if (user == null) {
            // 转换用户基本信息失败
            dismiss()
            return
        }
        this.user = user
        // 设置视图
        setupViews()
        // 注册结果回调
        registerResultListener()
        // 显示用户基本信息(先显示基本信息)
        showUserSummary(user)
        // 加载礼物墙数据(首页Loading加载)
        loadGiftWall()
    }
}
