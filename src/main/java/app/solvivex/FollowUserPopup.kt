package app.solvivex

import app.support.WindowUtils
import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.setViewTreeLifecycleOwner
import app.lanravel.binding.LiveSolviVexBinding
import app.image.WebUrlBuilder
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.session.UserSession
import app.decor.UserProfile
import app.util2.dpToPxInt
import androidx.core.view.doOnNextLayout
import androidx.core.widget.PopupWindowCompat

class FollowUserPopup(val context: Activity) {
    private lateinit var binding: LiveSolviVexBinding
    /**
     * Holds one reusable PopupWindow that offers to follow a user; showAt fills and shows it, the
     * other public methods act on it only while it is showing.
     */
    private var popupWindow = PopupWindow()
    /**
     * Auto-dismiss timer for the current showing; it is replaced on each bind and cancelled and
     * cleared when the popup is dismissed.
     */
    private var dismissJob: Job? = null
    /**
     * Runs on every dismissal, whether it comes from the close button, the timer or a caller.
     */
    var dismissListener: (() -> Unit)? = null

    init {
        initView()
    }

    fun initView() {
        binding = LiveSolviVexBinding.inflate(LayoutInflater.from(context))
        binding.closeView.setOnClickListener {
            popupWindow.dismiss()
        }
        popupWindow.contentView = binding.root
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        popupWindow.width = -1
        popupWindow.height = -2
        // Without focus and outside-touch dismissal, the popup does not take input from the screen
        // behind it and stays up when that screen is touched.
        popupWindow.isFocusable = false
        popupWindow.setBackgroundDrawable(ColorDrawable())
        popupWindow.isOutsideTouchable = false
        // Cancelling here stops a pending timer from dismissing a later showing.
        popupWindow.setOnDismissListener {
            dismissListener?.invoke()
            dismissJob?.cancel()
            dismissJob = null
        }
    }

    fun showAt(
        anchor: View,
        viewLifecycleOwner: LifecycleOwner,
        followUser: UserProfile,
        imeOpened: Boolean,
    ) {
        // A call made while the popup is showing is ignored and does not rebind the user.
        if (popupWindow.isShowing) {
            return
        }
        if (followUser.isLiveFollowing == true) {
            return
        }
        // Never offer to follow the signed-in user.
        if (followUser.uuid == UserSession.instance.currentUser?.uuid) {
            return
        }
        // Lets views inside the popup's tree find the caller's lifecycle.
        binding.root.setViewTreeLifecycleOwner(viewLifecycleOwner)
        bindUser(viewLifecycleOwner, followUser, imeOpened)
        PopupWindowCompat.setOverlapAnchor(popupWindow, false)
        // Placed above the anchor view.
        PopupWindowCompat.showAsDropDown(
            popupWindow,
            anchor,
            0,
            -(anchor.measuredHeight + 76.dpToPxInt()),
            Gravity.TOP
        )
    }

    fun dismissIfShowing() {
        if (popupWindow.isShowing) {
            popupWindow.dismiss()
        }
    }

    fun bindUser(
        viewLifecycleOwner: LifecycleOwner,
        followUser: UserProfile,
        imeOpened: Boolean,
    ) {
        // While the keyboard is open, the window stays showing but its content is gone, and the
        // timer keeps running.
        binding.root.visibility = if (imeOpened) View.GONE else View.VISIBLE

        binding.avatarView.setImageURI(
            WebUrlBuilder.ImageUrlHelper.buildUrlForWidth(
                followUser.avatarUuid,
                40.dpToPxInt()
            )
        )

        binding.nameView.text = followUser.name
        binding.followButton.setFollowState(followUser)

        // Dismiss automatically after ten seconds.
        dismissJob?.cancel()
        // Because the job runs in the owner's lifecycleScope, it is cancelled if that lifecycle is
        // destroyed before the delay ends.
        dismissJob = viewLifecycleOwner.lifecycleScope.launch {
            delay(10_000)
            popupWindow.dismiss()
        }
    }

    /**
     * Closes an open popup once the shown user is already followed.
     */
    fun hideIfLiveFollowing(user: UserProfile) {
        if (!popupWindow.isShowing) return
        if (user.isLiveFollowing == true) {
            popupWindow.dismiss()
        }
    }

    fun updateVisibility(imeOpened: Boolean) {
        if (!popupWindow.isShowing) return
        val runnable = ImeVisibilityRunnable(binding.root, this, imeOpened)
        // Hidden content is updated at once. Visible content changes only after its next layout
        // pass.
        if (binding.root.visibility == View.GONE) runnable.run() else binding.root.doOnNextLayout { runnable.run() }
    }

    /**
     * Sets the popup root's visibility from the keyboard state captured when the runnable was
     * built.
     */
    private class ImeVisibilityRunnable(
        private val view: View,
        private val popup: FollowUserPopup,
        private val imeOpened: Boolean
    ) : Runnable {
        override fun run() {
            popup.binding.root.visibility = if (imeOpened) View.GONE else View.VISIBLE
        }
    }
}
