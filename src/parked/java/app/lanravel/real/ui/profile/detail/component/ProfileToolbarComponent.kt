/*
 * Drives the profile page's top bar, which has two stacked layouts, a floating one and a solid
 * one, each with its own back and more buttons. bind wires both pairs to the same callbacks.
 * updatePadding pushes the top inset into both layouts and gives ScrollAlphaHelper the inset and a
 * threshold. updateScroll then sets each layout's alpha from the scroll position through that
 * helper, so the helper's inputs come from the last updatePadding call.
 */
package app.lanravel.real.ui.profile.detail.component

import android.view.View
import androidx.lifecycle.LifecycleOwner
import app.lanravel.real.ui.base.BaseContract
import h4.ProfileToolbarBinding
import app.decor.UserProfile
import li.etc.skycommons.os.ScreenUtils
import nc.ScrollAlphaHelper

class ProfileToolbarComponent(private val callback: ToolbarCallback) :
    BaseContract.ComponentBinding<ProfileToolbarBinding>() {


    private val scrollHelper = ScrollAlphaHelper()

    interface ToolbarCallback {
        val closeClickListener: () -> Unit
        val moreClickListener: (View) -> Unit
        val unlockChatClickListener: (UserProfile) -> Unit
    }

    override fun bind(binding: ProfileToolbarBinding, lifecycleOwner: LifecycleOwner) {
        super.bind(binding, lifecycleOwner)

        binding.floatingBackView.setOnClickListener {
            callback.closeClickListener.invoke()
        }

        binding.floatingMoreView.setOnClickListener {
            callback.moreClickListener.invoke(it)
        }

        binding.solidBackView.setOnClickListener {
            callback.closeClickListener.invoke()
        }

        binding.solidMoreView.setOnClickListener {
            callback.moreClickListener.invoke(it)
        }
    }

    /**
     * Returns without effect before a binding exists. Only the top padding changes; the other
     * sides keep their current values. The threshold is screen width divided by 0.75, so a 1080 px
     * wide screen gives 1440.
     */
    fun updatePadding(top: Int) {
        if (!hasBinding()) return
        requireBinding().toolbarFloatingLayout.apply {
            setPadding(paddingLeft, top, paddingRight, paddingBottom)
        }
        requireBinding().toolbarSolidLayout.apply {
            setPadding(paddingLeft, top, paddingRight, paddingBottom)
        }

        val width = requireBinding().root.context.let { context ->
            val screenWidth = ScreenUtils.getScreenSize(context).width

            (screenWidth / 0.75f).toInt()
        }
        scrollHelper.setInsets(
            safeTop = top,
            threshold = width
        )
    }

    /**
     * Solid alpha is taken straight from the helper, while floating alpha is one minus the
     * helper's floatingAlpha value; calls before binding do nothing.
     */
    fun updateScroll(scrollY: Int) {
        if (hasBinding()) {
            requireBinding().toolbarSolidLayout.alpha = scrollHelper.solidAlpha(scrollY)
            requireBinding().toolbarFloatingLayout.alpha = 1f - scrollHelper.floatingAlpha(scrollY)
        }
    }

    /**
     * Preview hides both more buttons and the message button. Name and message click are set only
     * for a non-null userBean, so a null profile keeps any earlier name and listener.
     */
    fun bindPreview(isPreview: Boolean, userBean: UserProfile?) {
        requireBinding().floatingMoreView.setVisibility((if (isPreview) View.GONE else View.VISIBLE))
        requireBinding().solidMoreView.setVisibility((if (isPreview) View.GONE else View.VISIBLE))
        requireBinding().solidMessageView.setVisibility((if (isPreview) View.GONE else View.VISIBLE))
        userBean?.let { profileUser ->
            requireBinding().nameView.text = profileUser.name
            requireBinding().solidMessageView.setOnClickListener {
                callback.unlockChatClickListener.invoke(profileUser)
            }
        }
    }
}
