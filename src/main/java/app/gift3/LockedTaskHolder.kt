/*
 * Shows a locked wish-task card. bind sets up a wrapping, centred flexbox list of guard users and
 * records the card width from the screen width. bindComposite later fills the card from a
 * RalmeNoDetailRecordComposite. For a null composite the card is hidden; otherwise it gets a
 * background chosen by level and scaled into a nine-patch, and shows either a message for a
 * not-started task or a helper count and user list for a completed one. bind must run before
 * bindComposite, because itemWidth stays 0 until then and a zero width makes the background build
 * fail and return null.
 */
package app.gift3

import branevia.UserAdapter
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.NinePatchDrawable
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.SimpleItemAnimator
import app.lanravel.real.R
import app.lanravel.real.view.recycler.layoutmanager.FlexboxLayoutManagerFixed
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.JustifyContent
import app.lanravel.binding.MessageListBinding

import app.live.model.TaskRecord
import app.dialog2.ViewBindingObserver
import app.util2.DimensionUtils
import app.gift.RalmeNoDetailRecordComposite
import app.decor.UserProfile
import app.util.NinePatchBuilder

class LockedTaskHolder(userClickListener: (UserProfile) -> Unit) : ViewBindingObserver<MessageListBinding>() {
    /**
     * Card width in pixels, set in bind to the screen width minus 30dp. It is also the width the
     * background bitmap is scaled to.
     */
    private var itemWidth = 0

    /**
     * Created on first use without locking. It forwards each tapped user to the constructor's
     * listener and is attached to the recycler in bind.
     */
    private val lockedGuardAdapter by lazy(LazyThreadSafetyMode.NONE) {
        UserAdapter {
            userClickListener(it)
        }
    }

    fun bindComposite(composite: RalmeNoDetailRecordComposite?) {
        if (composite == null) {
            requireBinding().root.isVisible = false
            return
        }
        requireBinding().root.isVisible = true
        val context = requireBinding().root.context
        requireBinding().root.background = createScaledBackground(
            context,
            when (composite.level) {
                0 -> R.drawable.bg_gift_task_lock_v1
                1 -> R.drawable.bg_gift_task_lock_v2
                else -> R.drawable.bg_gift_task_lock_v3
            },
            itemWidth
        )

        // Only these two statuses change the views; any other status leaves the message, count and
        // list as the previous call set them.
        when (composite.status) {
            TaskRecord.statusNotStarted -> {
                // 未开始
                requireBinding().messageView.run {
                    visibility = View.VISIBLE
                    // Here levels 1 and 2 get their own text, and every other level, 0 included,
                    // gets the default line.
                    text = when (composite.level) {
                        1 -> "完成银色心愿即可解锁"
                        2 -> "完成金色心愿即可解锁"
                        else -> "助力主播达成心愿奖励"
                    }
                }
                requireBinding().countView.run {
                    visibility = View.GONE
                }
                requireBinding().userRecyclerView.isVisible = false
            }

            TaskRecord.statusCompleted -> {
                // 已完成
                requireBinding().messageView.run {
                    isVisible = false
                }
                requireBinding().countView.run {
                    isVisible = true
                    // The count is the size of the guards list, so a completed task with no guards
                    // shows zero.
                    text = "已完成 共${composite.guards.size}人助力"
                }
                requireBinding().userRecyclerView.isVisible = true
                lockedGuardAdapter.submitList(composite.guards)
            }
        }
    }

    override fun bind(binding: MessageListBinding, lifecycleOwner: LifecycleOwner) {
        super.bind(binding, lifecycleOwner)
        val context = binding.root.context
        itemWidth = DimensionUtils.contextHelper(context).screenWidth - DimensionUtils.dpToPxInt(30)

        binding.userRecyclerView.run {
            val flexboxLayoutManager = FlexboxLayoutManagerFixed(this.context).apply {
                flexWrap = FlexWrap.WRAP
                justifyContent = JustifyContent.CENTER
            }
            layoutManager = flexboxLayoutManager

            // The list does not handle nested scrolling itself and moves with its scrolling parent
            // instead.
            isNestedScrollingEnabled = false

            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false

            adapter = lockedGuardAdapter
        }
    }

    companion object {
        private fun createScaledBackground(context: Context, backgroundRes: Int, scaleWidth: Int): NinePatchDrawable? {
            return try {
                // Height is half the width. For example, a 990px width (a 1080px screen where
                // dpToPxInt(30) gives 90) gives a height of 495px, and the vertical stretch band
                // below then runs from 394 to 423.
                val scaleHeight = scaleWidth / 2
                val tempBitmap = BitmapFactory.decodeResource(context.resources, backgroundRes)
                val bitmap = Bitmap.createScaledBitmap(tempBitmap, scaleWidth, scaleHeight, true)
                val builder = NinePatchBuilder(context.resources, bitmap)
                // Stretch across the full width and only within a narrow band near the bottom
                builder.addXStretch(0, scaleWidth)
                builder.addYStretch((scaleHeight * 0.79710144f).toInt(), (scaleHeight * 0.85507244f).toInt())
                builder.toDrawable()
            } catch (e: Exception) {
                // Any failure while decoding, scaling (such as a width of 0 before bind has run)
                // or building ends up here and yields null, which removes the view's background.
                e.printStackTrace()
                null
            }
        }
    }
}
