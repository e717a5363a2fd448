/*
 * Shows the invite-friend screen: the signed-in user's avatar and invite code, two invite
 * statistics, and a grid of the users they invited. onViewCreated sets up insets, the list, the
 * empty view, the click handlers and the user info. It then draws the statistics with a count of
 * zero and starts a request. When that request returns, it stores the total in inviteCount,
 * redraws the statistics, and shows either the list or the empty state. The buttons close the
 * screen, share a text built from the user's realId, or open a dialog prefilled with the clipboard
 * text.
 */
package app.lanravel.real.ui.invite

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.text.buildSpannedString
import androidx.core.text.inSpans
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import app.lanravel.real.App
import app.lanravel.real.R
import app.lanravel.binding.InviteCodeBinding
import app.lanravel.real.network.api.UserApi
import app.lanravel.real.ui.base.BaseActivity
import app.lanravel.real.view.recycler.layoutmanager.GridLayoutManagerFixed
import wg.GridSpacingDecoration
import app.util2.dpToPxInt
import app.util2.spToPxInt
import app.flow.catchNetworkWithCallback
import app.dialog2.TrackedFragment
import app.image.WebUrlBuilder
import app.invitecode.InviteCodeEditDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import app.decor.UserProfile
import app.decor.UserSearchResult
import app.session.UserSession
import share.ShareUtil
import app.support.FragmentUtils
import app.support.WindowUtils
import app.support.viewBinding
import user.list.UserListAdapter
import app.util.AppUtils
import app.util.FragmentLauncher
import app.util.ToastUtils
import app.bitmap.codec.setWindowInsetsListener

class InviteFriendFragment : TrackedFragment(R.layout.fragment_invite_friend) {

    companion object {
        /**
         * Opens this fragment by its class name through FragmentLauncher, using the default theme
         * bundle.
         */
        fun launch(context: Context) {
            FragmentLauncher.startFragment(
                context,
                InviteFriendFragment::class.java.name,
                BaseActivity.createDefaultThemeBundle(),
                null
            )
        }
    }

    private val binding by viewBinding(InviteCodeBinding::bind)

    /**
     * Written by extractUsers inside the flow's map step and read by updateInviteStats on
     * collection; it stays 0 until the first response arrives.
     */
    private var inviteCount = 0
    private val adapter by lazy(LazyThreadSafetyMode.NONE) { UserListAdapter() }
    /**
     * Pixel width passed to the image URL builder, so the requested avatar matches a 74dp view.
     */
    private val avatarSize = 74.dpToPxInt()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupWindowInsets()
        initRecyclerView()
        setupEmptyView()
        setupClickListeners()
        bindUserInfo()
        // Runs before the request so both statistics show zero values instead of blank text.
        updateInviteStats()
        fetchData()
    }

    private fun fetchData() {
        // Runs in the view lifecycle's scope, so collection stops when the view is destroyed and
        // binding is not touched afterwards.
        viewLifecycleOwner.lifecycleScope.launch {
            // flowOn below moves this map, and so extractUsers, onto the IO dispatcher;
            // adapter.isEmpty() tells the empty view whether a list is already on screen when an
            // error occurs.
            UserApi.userInvitees().map { response -> extractUsers(response) }
                .flowOn(Dispatchers.IO)
                .catchNetworkWithCallback { error ->
                    binding.emptyView.showError(adapter.isEmpty(), error)
                }
                .collect {
                    // Needed here because extractUsers has just replaced inviteCount.
                    updateInviteStats()
                    if (it.isNotEmpty()) {
                        adapter.submitList(it)
                        binding.emptyView.showContent()
                    } else {
                        binding.emptyView.showEmpty()
                    }
                }
        }
    }

    /**
     * For example, ids [a, b, c] with users [c, a] give [a, c]; if two users share a uuid,
     * associateBy keeps the last one.
     */
    private fun extractUsers(response: UserSearchResult): List<UserProfile> {
        inviteCount = response.totalCount
        val users = response.users
        val mapById = users.associateBy(UserProfile::uuid)
        val ids = response.page.list
        // Keeps the order of the page's id list, skipping ids without a user
        return ids.mapNotNull(mapById::get)
    }

    private fun setupEmptyView() {
        binding.emptyView.Builder().setReconnectListener {
        }.attachDelegate()
    }

    private fun initRecyclerView() {
        binding.recycler.apply {
            (itemAnimator as? DefaultItemAnimator)?.supportsChangeAnimations = false
            // Four columns; because the grid never scrolls itself and nested scrolling is off, its
            // rows are laid out for the surrounding layout to scroll.
            layoutManager = object : GridLayoutManagerFixed(requireContext(), 4) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            addItemDecoration(
                GridSpacingDecoration.Builder()
                    .setSpacing(12.dpToPxInt(), 12.dpToPxInt())
                    .build()
            )
            isNestedScrollingEnabled = false
            adapter = this@InviteFriendFragment.adapter
        }
    }

    private fun setupClickListeners() {
        binding.close.setOnClickListener(::onBackClick)
        binding.inviteNow.setOnClickListener(::onShareClick)
        binding.editInviteCode.setOnClickListener(::onInviteClick)
    }

    private fun setupWindowInsets() {
        WindowUtils.setupSystemBars(requireActivity().window, lightStatusBar = false)
        binding.root.setWindowInsetsListener { _, insets ->
            val statusBarHeight = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
            // Read while ignoring visibility, so the bottom margin stays the same when the
            // navigation bar is hidden.
            val navigationBarHeight =
                insets.getInsetsIgnoringVisibility(WindowInsetsCompat.Type.navigationBars()).bottom
            binding.header.updateLayoutParams<ViewGroup.LayoutParams> {
                // At density 3 with a 72px status bar, the height is 1290 + 72 = 1362px, and the
                // top padding of 72 keeps the content below the bar.
                height = 430.dpToPxInt() + statusBarHeight
            }
            binding.header.updatePadding(top = statusBarHeight)
            binding.toolbar.updatePadding(top = statusBarHeight)
            binding.bottomLayout.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                bottomMargin = 30.dpToPxInt() + navigationBarHeight
            }
        }
    }

    private fun bindUserInfo() {
        // With no current user, the avatar and code stay unbound and no copy handler is set.
        val profile = UserSession.instance.currentUser ?: return
        binding.avatar.setImageURI(WebUrlBuilder.ImageUrlHelper.buildUrlForWidth(profile.avatarUuid, avatarSize))
        binding.inviteCode.text = profile.realId
        binding.inviteCode.setOnClickListener { onRealIdClick(profile, it) }
    }

    private fun updateInviteStats() {
        // Only the first line is bold, 16sp and themed; for inviteCount 3 this gives "3人" over
        // "成功邀请", and the VIP text gives 3 × 7 = "21天".
        binding.inviteUserCount.text = buildSpannedString {
            inSpans(
                ForegroundColorSpan(ContextCompat.getColor(binding.inviteUserCount.context, R.color.theme_text_100)),
                AbsoluteSizeSpan(16.spToPxInt()),
                StyleSpan(Typeface.BOLD)
            ) {
                append("${inviteCount}人")
            }
            append("\n")
            append("成功邀请")
        }
        binding.inviteVipDay.text = buildSpannedString {
            inSpans(
                ForegroundColorSpan(ContextCompat.getColor(binding.inviteUserCount.context, R.color.theme_text_100)),
                AbsoluteSizeSpan(16.spToPxInt()),
                StyleSpan(Typeface.BOLD)
            ) {
                append("${inviteCount * 7}天")
            }
            append("\n")
            append("获得VIP")
        }
    }

    private fun onRealIdClick(currentUser: UserProfile, view: View) {
        // Copies the realId captured when bindUserInfo ran, not a freshly read profile.
        AppUtils.copyToClipboard(requireContext(), currentUser.realId)
    }

    private fun onBackClick(view: View) {
        // Goes through the back dispatcher so any registered back callbacks run before the screen
        // closes.
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    private fun onShareClick(view: View) {
        // Without a signed-in user there is no realId to share, so only a toast is shown.
        val profile = UserSession.instance.currentUser ?: run {
            ToastUtils.showMessage("分享失败")
            return
        }
        ShareUtil.shareText(
            requireActivity(),
            App.context.getString(R.string.invite_friend_share_message, profile.realId)
        )
    }

    private fun onInviteClick(view: View) {
        // The dialog is prefilled with whatever text is on the clipboard when the button is
        // pressed.
        FragmentUtils.showDialog(
            InviteCodeEditDialog.newInstance(AppUtils.getClipboardText(requireContext())),
            InviteCodeEditDialog::class.java,
            parentFragmentManager,
            false
        )
    }
}
