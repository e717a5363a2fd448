/*
 * Shows the current user's live-guild membership page and lets them leave the guild. When the view
 * is created, the code pads the toolbar and quit button for the system bars, sets the background
 * and click handlers, and fills the avatar, name and guild line from
 * UserSession.instance.currentUser. The quit button needs a logged-in user and a confirmed dialog.
 * It then calls quitGuild, which shows a loading dialog, collects UserApi.liveGuildQuit() on the
 * IO dispatcher, and dismisses the loading dialog on both error and result. start opens the page
 * through FragmentLauncher.
 */
package mf.fragment

import android.content.Context
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import androidx.core.text.toSpanned
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.lifecycleScope
import app.lanravel.real.R
import app.lanravel.binding.GroupInfoBinding
import app.lanravel.real.network.api.UserApi
import app.lanravel.real.ui.base.BaseActivity
import app.dialog2.TrackedFragment
import compat.ColorCompat
import app.dialog.AlertDialog
import app.util2.DimensionUtils
import app.drawable.RadialBackgroundDrawable
import app.flow.catchNetworkWithCallback
import app.image.WebUrlBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import fg.LoadingDialogFragment
import app.session.UserSession
import app.support.DeviceUtils
import app.support.WindowUtils
import app.support.viewBinding
import app.util.FragmentLauncher
import app.util.ToastUtils
import app.bitmap.codec.setWindowInsetsListener

class SelfLiveGuildFragment : TrackedFragment(R.layout.fragment_self_live_guild) {

    private val binding by viewBinding(GroupInfoBinding::bind)

    /**
     * Pixel width used to request a scaled avatar URL; 90 dp becomes, for example, 270 px at
     * density 3.
     */
    private val avatarSize = DimensionUtils.dpToPxInt(90)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        applyWindowInsets()
        setupListeners()
        bindUserInfo()
    }

    private fun applyWindowInsets() {
        val window = requireActivity().window
        // A light status bar is requested unless night mode is on.
        val isNotNightMode = DeviceUtils.isNightMode(resources).not()
        // 设置状态栏样式
        WindowUtils.setupSystemBars(window, lightStatusBar = isNotNightMode)

        // 监听 WindowInsets 变化
        binding.root.setWindowInsetsListener { _, insets ->
            // 获取状态栏高度
            val statusBarHeight = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
            // The bottom of the systemBars inset covers the navigation bar, so the quit button's
            // margin follows it in both gesture and button navigation.
            val navigationBarHeight = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom

            // 状态栏高度处理
            binding.toolbar.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                // The status bar's top inset pushes the toolbar down so it is not drawn under the
                // status bar.
                topMargin = statusBarHeight
            }

            // 导航栏高度处理
            binding.quitView.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                // Keeps the quit button 30 dp above the navigation bar; with a 48 px bar at
                // density 3 the margin is 48 + 90 = 138 px.
                bottomMargin = navigationBarHeight + DimensionUtils.dpToPxInt(30)
            }
        }
    }

    private fun setupListeners() {
        binding.root.background = RadialBackgroundDrawable(
            requireContext().resources,
            ColorCompat.getColor(requireContext(), R.color.neutral1_secondary_daynight)
        )

        binding.toolbar.setNavigationOnClickListener {
            // The toolbar's navigation icon goes through the back dispatcher, so it acts like
            // system back and closes this page.
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }

        binding.quitView.setOnClickListener {
            // Without a logged-in user no request is sent; a toast is shown and the confirmation
            // dialog never opens.
            if (UserSession.instance.currentUser == null) {
                ToastUtils.showMessage("暂时无法退出")
                return@setOnClickListener
            }
            // Only the positive button starts quitGuild; the cancel button has a null listener, so
            // it just closes the dialog.
            AlertDialog.Builder(requireActivity())
                .setTitle("确认退出公会？")
                .setMessage("请谨慎考虑哦，退出后无法撤回")
                .setNegativeButtonRes(R.string.cancel, null)
                .setPositiveButtonRes(R.string.ok) { _, _ ->
                    quitGuild()
                }
                .show()
        }
    }

    fun quitGuild() {
        // Launched in the view's lifecycle scope, so the request's collection is cancelled if the
        // view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            // The loading dialog is opened before the request, and both the error callback and the
            // collector below dismiss it.
            LoadingDialogFragment.create().show2(parentFragmentManager)
            UserApi.liveGuildQuit()
                .flowOn(Dispatchers.IO)
                .catchNetworkWithCallback {
                    LoadingDialogFragment.dismiss(parentFragmentManager)
                    ToastUtils.showMessage(it)
                }
                .collect {
                    LoadingDialogFragment.dismiss(parentFragmentManager)
                    // Each value the quit flow emits closes the loading dialog and leaves the page
                    // through the back dispatcher.
                    requireActivity().onBackPressedDispatcher.onBackPressed()
                }
        }
    }

    fun bindUserInfo() {
        // The session user is read once, so changes made later are not reflected until this method
        // runs again.
        val user = UserSession.instance.currentUser
        if (user == null) {
            // Without a user the whole info block is hidden, and the avatar, name and guild line
            // are left unset.
            binding.userInfoLayout.isGone = true
            return
        }
        binding.userInfoLayout.isVisible = true
        with(binding.avatarView) {
            setImageURI(WebUrlBuilder.ImageUrlHelper.buildUrlForWidth(user.avatarUuid, avatarSize))
        }
        with(binding.nameView) {
            text = user.name
        }
        with(binding.descView) {
            val builder = SpannableStringBuilder()
            builder.append("所属公会  ")
            val span = ForegroundColorSpan(ColorCompat.getColor(context, R.color.theme_text_50))
            // start is taken after the label is appended, so only the guild name or its
            // placeholder gets the colour.
            val start = builder.length
            builder.append(if (user.liveGuildName.isNullOrEmpty()) "暂无公会" else user.liveGuildName)
            builder.setSpan(
                span,
                start,
                builder.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            text = builder.toSpanned()
        }
    }

    companion object {
        fun start(context: Context) {
            FragmentLauncher.startFragment(
                context,
                SelfLiveGuildFragment::class.java.name,
                BaseActivity.createDefaultThemeBundle(),
                null
            )
        }
    }
}
