/*
 * Shows a full-screen crown animation with a content image and a left and right panel, each a user
 * or a room, then closes itself. newInstance stores the AnimatedLayout as JSON in the arguments,
 * and onViewCreated parses it back. If parsing yields nothing, the dialog dismisses at once;
 * otherwise it starts the PAG animation and binds the panels. The PAG start callback uses the
 * animation's duration to time a fade-in and fade-out of the image and both panels. The PAG end
 * callback dismisses the dialog and then calls CrownPreloader.notifyAfterDelay.
 */
package app.solvivex

import app.support.WindowUtils
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import androidx.core.view.ViewCompat
import app.lanravel.real.R
import app.lanravel.binding.LiveRoomPairBinding
import app.lanravel.real.view.pag.SkyPagView
import com.alibaba.fastjson.JSON
import com.facebook.drawee.generic.RoundingParams
import app.image.WebUrlBuilder
import app.richtext.AnimatedLayout
import app.util2.DimensionUtils
import quavorix.CrownPreloader
import app.support.viewBinding
import org.libpag.PAGFile
import app.config.CacheDirectories
import live.model2.findCoverBorderImageUuid
import app.dialog2.BaseDialogPage
import app.dialog2.CoordinatorDialog

/**
 * 直播全局皇冠动画对话框
 *
 * 功能：
 * 1. 播放全屏 PAG 皇冠动画
 * 2. 半透明遮罩背景
 * 3. 皇冠内容图片展示
 * 4. 左右用户/房间信息展示（支持用户头像或房间封面）
 * 5. 淡入淡出动画效果
 * 6. 自动播放完成后销毁
 */
class LiveGlobalCrownDialog : BaseDialogPage(R.layout.dialog_live_global_crown) {

    companion object {

        /**
         * 创建全局皇冠弹窗实例
         *
         * @param data 皇冠动画数据
         * @return 全局皇冠弹窗
         */
        fun newInstance(data: AnimatedLayout): LiveGlobalCrownDialog {
            // The data goes through the arguments as a JSON string under "bundle_json";
            // onViewCreated reads the same key, so both places must use the same key.
            val fragment = LiveGlobalCrownDialog()
            val args = Bundle()
            args.putString("bundle_json", JSON.toJSONString(data))
            fragment.arguments = args
            return fragment
        }
    }

    // 皇冠数据
    private var crownData: AnimatedLayout? = null
    // ViewBinding，根据布局 id 自动生成
    private val binding by viewBinding(BindingFactory)
    // 头像尺寸缓存（60dp）
    private val avatarSizePx = DimensionUtils.dpToPxInt(60)
    // 房间封面尺寸缓存（40dp）
    private val roomCoverSizePx = DimensionUtils.dpToPxInt(40)

    // 半透明背景配置
    override fun createBuilder(): CoordinatorDialog.DialogConfig {
        // Clear window background with a light 0.2 dim, so the content behind stays visible under
        // the animation.
        return CoordinatorDialog.DialogConfig.DialogConfigBuilder()
            .setTransparentBackground()
            .setDimAmount(0.2f)
            .build()
    }

    override fun getTheme(): Int {
        return R.style.theme_dialog_not_floating
    }

    // 设置窗口标志
    override fun onDialogCreated(dialog: Dialog, savedInstanceState: Bundle?) {
        super.onDialogCreated(dialog, savedInstanceState)
        // The window can be null; in that case the system bar setup is skipped.
        val window = dialog.window
        window?.let { setupWindowFlags(it) }
    }

    // 初始化视图
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Any parse error is logged and becomes null, and the null check below dismisses the
        // dialog, so a damaged argument never reaches the animation or binding code.
        val crownData = try {
            JSON.parseObject(
                requireArguments().getString("bundle_json"),
                AnimatedLayout::class.java
            )
        } catch (error: Throwable) {
            error.printStackTrace()
            null
        }
        if (crownData == null) {
            dismiss()
            return
        }

        this.crownData = crownData
        // Back and outside taps cannot close the dialog; it closes when the PAG animation reports
        // its end.
        isCancelable = false
        playPagAnimation(crownData)
        bindCrownLayout(crownData)
    }

    /**
     * 播放 PAG 动画
     *
     * @param crownData 皇冠数据
     */
    private fun playPagAnimation(crownData: AnimatedLayout) {
        val pagView = binding.fullScreenView
        // 缩放模式
        pagView.setScaleMode(3)

        val animationUrl = crownData.animationAssetUrl
        // The composition is loaded from the local gift cache file for the animation URL, not from
        // the network.
        val pagFile = PAGFile.Load(
            CacheDirectories.ExternalCache.GiftCache
                .getGiftFile(animationUrl)
                .absolutePath
        )
        pagView.setComposition(pagFile)

        pagView.pagCallback = object : SkyPagView.PagCallback {
            // Dismiss runs first, then CrownPreloader.notifyAfterDelay is called.
            override fun onEnd() {
                dismiss()
                CrownPreloader.notifyAfterDelay()
            }

            override fun onStart() {
                // 动画时长（毫秒）
                val durationMillis = binding.fullScreenView.duration() / 1000L
                // 启动淡入淡出动画
                startFadeAnimation(durationMillis)
            }
        }
        pagView.playPag()
    }

    /**
     * 启动淡入淡出动画
     *
     * 动画流程：
     * 1. 显示皇冠内容（开始时）
     * 2. 隐藏皇冠内容（结束时）
     *
     * @param totalDuration 动画时长（毫秒）
     */
    private fun startFadeAnimation(totalDuration: Long) {
        // 显示动画（0 -> 1）
        val showAnimation = AlphaAnimation(0f, 1f).apply {
            // The fade-in waits 4000 ms only when the whole run is longer than that; otherwise it
            // starts at once. With a 6000 ms run, the views fade in from 4000 to 4500 ms; with a
            // 3000 ms run, from 0 to 500 ms.
            if (totalDuration > 4000) {
                startOffset = 4000
            }
            duration = 500
        }
        // 隐藏动画（1 -> 0）
        val hideAnimation = AlphaAnimation(1f, 0f).apply {
            // The fade-out is timed to end when the run ends: with a 6000 ms run it goes from 5500
            // to 6000 ms.
            startOffset = totalDuration - 500
            duration = 500
        }

        // With false, each child animation keeps its own interpolator instead of sharing one from
        // the set.
        val animationSet = AnimationSet(false).apply {
            addAnimation(showAnimation)
            addAnimation(hideAnimation)
            setAnimationListener(object : Animation.AnimationListener {
                // 动画重复播放
                override fun onAnimationRepeat(animation: Animation) {

                }

                // 动画播放结束（隐藏所有视图）
                override fun onAnimationEnd(animation: Animation) {
                    // A view animation only changes how the view is drawn, not its real alpha, so
                    // without these GONE calls the views would show again at full opacity after
                    // the fade-out.
                    binding.imageView.visibility = View.GONE
                    binding.leftLayout.visibility = View.GONE
                    binding.rightLayout.visibility = View.GONE
                }

                // 动画开始播放
                override fun onAnimationStart(animation: Animation) {
                }
            })
        }

        // 启动动画
        binding.imageView.startAnimation(animationSet)
        binding.leftLayout.startAnimation(animationSet)
        binding.rightLayout.startAnimation(animationSet)
    }

    // 配置窗口标志
    private fun setupWindowFlags(window: Window) {
        // Sets a non-light status bar style, so the status bar icons stay light over the
        // animation.
        WindowUtils.setupSystemBars(window, lightStatusBar = false)
    }

    /**
     * 绑定皇冠布局数据到视图
     *
     * @param crownData 皇冠数据
     */
    private fun bindCrownLayout(crownData: AnimatedLayout) {
        // The content image URL is built for half the screen width; on a 1080 px screen it asks
        // for a 540 px snapped width.
        val screenWidth = DimensionUtils.contextHelper(requireContext()).screenWidth
        val imageUrl = WebUrlBuilder.ImageUrlHelper.buildSnappedUrl(
            crownData.contentBackgroundImageUuid,
            screenWidth / 2
        )
        binding.imageView.setImageURI(imageUrl)

        // 裁切圆角
        if (!ViewCompat.isLaidOut(binding.leftRoomWidgetView) || binding.leftRoomWidgetView.isLayoutRequested) {
            binding.leftRoomWidgetView.addOnLayoutChangeListener(object :
                View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    v.removeOnLayoutChangeListener(this)
                    binding.leftRoomView.hierarchy.setRoundingParams(
                        RoundingParams.fromCornersRadius(binding.leftRoomView.measuredWidth / 10.0f)
                    )
                }
            })
        } else {
            binding.leftRoomView.hierarchy.setRoundingParams(
                RoundingParams.fromCornersRadius(binding.leftRoomView.measuredWidth / 10.0f)
            )
        }

        // 裁切圆角
        if (!ViewCompat.isLaidOut(binding.rightRoomWidgetView) || binding.rightRoomWidgetView.isLayoutRequested) {
            binding.rightRoomWidgetView.addOnLayoutChangeListener(object :
                View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    v.removeOnLayoutChangeListener(this)
                    binding.rightRoomView.hierarchy.setRoundingParams(
                        RoundingParams.fromCornersRadius(binding.rightRoomView.measuredWidth / 10.0f)
                    )
                }
            })
        } else {
            binding.rightRoomView.hierarchy.setRoundingParams(
                RoundingParams.fromCornersRadius(binding.rightRoomView.measuredWidth / 10.0f)
            )
        }

        // 获取左右用户信息
        val layoutInfo = crownData.layout
        // On each side a user takes precedence over a room. If both are null, that side's views
        // are left as they are in the layout.
        val leftUser = layoutInfo.leftUser
        val rightUser = layoutInfo.rightUser
        val leftRoom = layoutInfo.leftRoom
        val rightRoom = layoutInfo.rightRoom

        // 设置左侧显示
        if (leftUser != null) {
            // Showing the avatar hides the room widget, so the two never appear together on one
            // side.
            binding.leftAvatarView.visibility = View.VISIBLE
            binding.leftRoomWidgetView.visibility = View.GONE
            // 加载用户头像
            binding.leftAvatarView.setImageURI(
                WebUrlBuilder.ImageUrlHelper.buildUrlForWidth(
                    leftUser.avatarUuid,
                    avatarSizePx
                )
            )
            binding.leftTextView.text = leftUser.name
        } else if (leftRoom != null) {
            binding.leftAvatarView.visibility = View.GONE
            binding.leftRoomWidgetView.visibility = View.VISIBLE
            // 加载房间封面
            binding.leftRoomView.setImageURI(
                WebUrlBuilder.ImageUrlHelper.buildSnappedUrl(
                    leftRoom.coverUuid,
                    roomCoverSizePx
                )
            )
            // 设置封面边框
            val leftBorder: String? = leftRoom.findCoverBorderImageUuid()
            binding.leftRoomWidgetView.setWidgetImage(leftBorder, roomCoverSizePx)
            binding.leftTextView.text = leftRoom.name
        }

        // 设置右侧显示
        if (rightUser != null) {
            // Same choice as on the left: the avatar is shown and the room widget hidden.
            binding.rightAvatarView.visibility = View.VISIBLE
            binding.rightRoomWidgetView.visibility = View.GONE
            // 加载用户头像
            binding.rightAvatarView.setImageURI(
                WebUrlBuilder.ImageUrlHelper.buildUrlForWidth(
                    rightUser.avatarUuid,
                    avatarSizePx
                )
            )
            binding.rightTextView.text = rightUser.name
        } else if (rightRoom != null) {
            // The room branch uses the 40 dp cover size for both the cover URL and the border
            // widget, while avatars use 60 dp.
            binding.rightAvatarView.visibility = View.GONE
            binding.rightRoomWidgetView.visibility = View.VISIBLE
            // 加载房间封面
            binding.rightRoomView.setImageURI(
                WebUrlBuilder.ImageUrlHelper.buildSnappedUrl(
                    rightRoom.coverUuid,
                    roomCoverSizePx
                )
            )
            // 设置封面边框
            val rightBorder: String? = rightRoom.findCoverBorderImageUuid()
            binding.rightRoomWidgetView.setWidgetImage(rightBorder, roomCoverSizePx)
            binding.rightTextView.text = rightRoom.name
        }
    }

    /**
     * ViewBinding 工厂对象
     *
     * 用于创建绑定实例
     */
    private object BindingFactory : (View) -> LiveRoomPairBinding {

        /**
         * Binds to the view the page has already inflated; this does not inflate a new one.
         */
        override fun invoke(view: View): LiveRoomPairBinding {
            return LiveRoomPairBinding.bind(view)
        }
    }

}
