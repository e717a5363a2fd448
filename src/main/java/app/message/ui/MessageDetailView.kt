/*
 * Drives the profile header above a chat. It fills in the target user's details, gallery and live
 * badge from a MessageDetailRepository, and it controls the AppBarLayout that is the binding root.
 * bind wires taps to the callback and installs a drag gate and an offset listener on the AppBar.
 * bindTargetUser sets liveLayout's visibility, and updateHeaderLayout then reads it to choose the
 * content's minimum height. appbarCanDrag is read by the drag callback on every drag, and
 * appbarExpanded is rewritten by the offset listener as the AppBar moves.
 */
package app.message.ui

import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import app.dialog2.ViewBindingObserver
import app.lanravel.binding.UserInfoBinding
import app.lanravel.real.R
import app.lanravel.real.ui.message.detail.MessageDetailRepository
import app.lanravel.real.ui.others.LargeGalleryActivity
import app.ui.profile.GalleryView
import app.util2.DimensionUtils
import com.google.android.material.appbar.AppBarLayout
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import java.util.Date
import kotlin.math.abs
import zodiac.Zodiac

class MessageDetailView(
    private val callback: MessageDetailCallback
) : ViewBindingObserver<UserInfoBinding>() {

    /**
     * Receives header taps: onPrimaryAction comes from liveLayout and onSecondaryAction from
     * infoMoreView.
     */
    interface MessageDetailCallback {
        fun onPrimaryAction()
        fun onSecondaryAction()
    }

    // 直播入口可见时内容区的最小高度
    private val liveMinHeight = DimensionUtils.dpToPxInt(44)
    // AppBar 是否可拖动
    var appbarCanDrag = false

    // AppBar 是否展开
    var appbarExpanded = false
        private set

    /**
     * Created lazily without synchronization on first use in bind. A tapped image opens
     * LargeGalleryActivity with the image list and the tapped index, using the root view's context
     * at click time.
     */
    private val galleryHelper: GalleryView by lazy(LazyThreadSafetyMode.NONE) {
        GalleryView(galleryType = "gallery_message_detail", imageClick = { list, index ->
            LargeGalleryActivity.start2(requireBinding().root.context, list, index)
        })
    }

    /**
     * Also registers an offset listener that keeps appbarExpanded true while the AppBar is not
     * fully collapsed. With a totalScrollRange of 300, an offset of -120 gives true and -300 gives
     * false. When the range is 0 it always gives false.
     */
    override fun bind(binding: UserInfoBinding, lifecycleOwner: LifecycleOwner) {
        super.bind(binding, lifecycleOwner)

        // The gallery gets the same lifecycle owner as this observer; bindTargetUser later feeds
        // it the user.
        galleryHelper.bind(binding.userGalleryLayout, lifecycleOwner)

        // 直播间
        binding.liveLayout.setOnClickListener {
            callback.onPrimaryAction()
        }

        // 更多信息
        binding.infoMoreView.setOnClickListener {
            callback.onSecondaryAction()
        }

        // 控制 AppBar 是否可拖动
        val behavior: CoordinatorLayout.Behavior<*>? = (binding.root.layoutParams as CoordinatorLayout.LayoutParams).behavior
        // These casts assume the binding root sits in a CoordinatorLayout and uses
        // AppBarLayout.Behavior. Any other layout params or behavior make the cast throw
        // ClassCastException.
        val appbarBehavior = behavior as AppBarLayout.Behavior
        appbarBehavior.setDragCallback(object : AppBarLayout.Behavior.DragCallback() {
            // appbarCanDrag is read on each drag attempt, so changing it takes effect without
            // rebinding. It starts false, so dragging stays off until a caller enables it.
            override fun canDrag(appBarLayout: AppBarLayout): Boolean = appbarCanDrag
        })

        // 拖动状态变化listener
        binding.root.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            // 未完全折叠即视为展开
            appbarExpanded = abs(verticalOffset) < appBarLayout.totalScrollRange
        })
    }

    /**
     * 根据内容数量更新头部布局状态
     *
     * @param itemCount 聊天消息数量
     * @param hasOlder 是否有更多历史消息
     */
    fun updateHeaderLayout(itemCount: Int, hasOlder: Boolean) {
        // Reads liveLayout's current visibility, so the result reflects whatever the last
        // bindTargetUser call set.
        val context = requireBinding()
        val targetMinHeight = if (context.liveLayout.visibility == View.VISIBLE) liveMinHeight else 0
        context.contentLayout.minimumHeight = targetMinHeight
        // Expands only for short conversations with nothing older to load. Five messages with
        // hasOlder false expand it; six messages, or hasOlder true, collapse it.
        context.root.setExpanded(itemCount <= 5 && !hasOlder)
    }

    /**
     * 绑定目标用户信息到视图
     *
     * @param repository 消息仓库
     */
    fun bindTargetUser(repository: MessageDetailRepository) {
        val context = requireBinding()
        // Becomes true only when school, industry, job position, height or sexual orientation is
        // shown. Age and description do not count, and this flag alone decides flexBoxLayout's
        // visibility.
        var hasInfoContent = false

        // With no target user, only infoGroupView is hidden; flexBoxLayout and the gallery keep
        // whatever an earlier call left.
        repository.targetUser?.let {
            // birthday is taken as epoch milliseconds. Without it, the age and zodiac line is
            // hidden.
            val birthdayDate = it.birthday?.let { timestamp -> Date(timestamp) }
            // 年龄星座
            context.infoView.run {
                if (birthdayDate == null) {
                    isVisible = false
                } else {
                    isVisible = true
                    val age = Zodiac.getAge(birthdayDate)
                    val zodiac = Zodiac.getZodiacName(birthdayDate)
                    // Shows the age, a middle dot and the zodiac name, both computed by Zodiac
                    // from the birth date.
                    text = "${age}岁 · $zodiac"
                }
            }
            // 个人签名
            context.descView.run {
                if (it.description.isNullOrEmpty()) {
                    isVisible = false
                } else {
                    isVisible = true
                    text = it.description
                }
            }
            // 学校
            with(context.schoolView) {
                if (it.school.isNullOrEmpty()) {
                    isVisible = false
                } else {
                    isVisible = true
                    hasInfoContent = true
                    text = it.school
                }
            }
            // 行业
            with(context.industryView) {
                if (it.industry.isNullOrEmpty()) {
                    isVisible = false
                } else {
                    isVisible = true
                    hasInfoContent = true
                    text = it.industry
                }
            }
            // 职位
            with(context.positionView) {
                if (it.jobPosition.isNullOrEmpty()) {
                    isVisible = false
                } else {
                    hasInfoContent = true
                    isVisible = true
                    text = it.jobPosition
                }
            }
            // 身高
            with(context.heightView) {
                // A null or non-positive height is hidden; 170 shows as "170cm".
                if (it.height == null || it.height <= 0) {
                    isVisible = false
                } else {
                    hasInfoContent = true
                    isVisible = true
                    text = "${it.height}cm"
                }
            }
            // 性取向
            with(context.sexualOrientationView) {
                if (it.sexualOrientation.isNullOrEmpty()) {
                    isVisible = false
                } else {
                    hasInfoContent = true
                    isVisible = true
                    // The text comes from displaySexualOrientation(), not from the raw field that
                    // was checked.
                    text = it.displaySexualOrientation()
                }
            }
            with(context.flexBoxLayout) {
                isVisible = hasInfoContent
            }

            // infoGroupView is shown whenever a user exists, even if every field inside it is
            // hidden.
            context.infoGroupView.isVisible = true
            galleryHelper.bindUser(repository.targetUser)

        } ?: run {
            context.infoGroupView.isVisible = false
        }

        if (repository.liveComposite != null) {
            context.liveLayout.isVisible = true
            // Each call with a live session creates and starts a fresh animated drawable. Without
            // a session, the old animation is stopped before the icon is cleared.
            val drawable = AnimatedVectorDrawableCompat.create(context.root.context, R.drawable.ic_live_animated_20)
            context.iconView.setImageDrawable(drawable)
            drawable?.start()
        } else {
            context.liveLayout.isVisible = false
            (context.iconView.drawable as? AnimatedVectorDrawableCompat)?.stop()
            context.iconView.setImageDrawable(null)
        }

        // contentLayout is hidden only when the info group, flex box, gallery root and live entry
        // are all hidden.
        context.contentLayout.isVisible =
            context.infoGroupView.isVisible || context.flexBoxLayout.isVisible || context.userGalleryLayout.root.isVisible || context.liveLayout.isVisible
    }

    /**
     * 收起 appbar 并禁止拖动
     */
    fun collapseAppbar() {
        // The flag is cleared first, so the drag callback refuses drags from the moment the AppBar
        // collapses.
        appbarCanDrag = false
        expandAppbar(false)
    }

    fun expandAppbar(expanded: Boolean) {
        requireBinding().root.setExpanded(expanded)
    }

}
