/*
 * Shows another user's private profile details in a pager, in a window that blocks screenshots.
 * The launcher puts the target uuid and an entry type into the arguments, and onCreate builds the
 * repository from them. Once the view exists, the fragment applies insets, wires the views and the
 * retry state, and then collects the repository's flow. Each emission rebuilds the pager adapter
 * from the repository's user and secret, and sets the opening page. The nested adapter lays out
 * pages in a fixed order: info first, then one page per image, then audio if there is any.
 */
package secret.detail

import androidx.core.view.WindowInsetsCompat
import analytics.screen.ScreenName
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.lifecycleScope
import app.bitmap.codec.setWindowInsetsListener
import app.decor.UserProfile
import app.dialog2.TrackedFragment
import app.drawable.RadialBackgroundDrawable
import app.flow.catchNetworkWithCallback
import app.refresh.LoadStatusHolder
import app.session.UserSession
import app.support.WindowUtils
import app.support.viewBinding
import app.lanravel.real.R
import app.lanravel.binding.ViewPagerToolbarBinding
import app.lanravel.real.ui.base.BaseActivity
import app.lanravel.real.ui.secret.detail.SecretDetailRepository
import app.util.FragmentLauncher
import compat.ColorCompat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import secret.UserSecret

@ScreenName(screenName = "ProfileSecretDetail")
class SecretDetailFragment : TrackedFragment(R.layout.fragment_secret_detail) {

    private lateinit var repository: SecretDetailRepository
    private val binding by viewBinding(ViewPagerToolbarBinding::bind)
    /**
     * Its condition reads the repository, so it only works once onCreate has assigned the
     * repository.
     */
    private val noUserSecret = LoadStatusHolder {
        repository.userSecret == null
    }
    private var pageAdapter: SecretDetailPageAdapter? = null

    companion object {

        /**
         * Returns without opening anything when the uuid is the signed-in user's own. If no one is
         * signed in, the comparison is false and the screen opens.
         */
        fun launch(context: Context, userUuid: String, jumpType: String = "type_info") {
            val userSession = UserSession.getInstance()
            val currentUser = userSession.currentUser
            if (userUuid == currentUser?.uuid) {
                return
            }
            val themeBundle = BaseActivity.createDefaultThemeBundle()
            val cls = SecretDetailFragment::class.java.name
            val arguments = Bundle().apply {
                putString("bundle_uuid", userUuid)
                putString("bundle_type", jumpType)
            }
            FragmentLauncher.startFragment(context, cls, themeBundle, arguments)
        }
    }

    /**
     * Page order is info at 0, images at 1..n, then audio last.
     */
    class SecretDetailPageAdapter(
        fragmentManager: FragmentManager,
        private val user: UserProfile,
        private val userSecret: UserSecret,
    ) :
        FragmentStatePagerAdapter(
            fragmentManager,
            BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
        ) {
        /**
         * Count is 1 plus the number of images, plus 1 if there is audio. For example, 2 images
         * and audio give 4 pages: 0 info, 1 and 2 photos, 3 audio.
         */
        override fun getCount(): Int {
            var count = 1 // profile
            if (userSecret.images.isNotEmpty()) {
                count += userSecret.images.size
            }
            if (userSecret.privateAudio != null) {
                ++count
            }
            return count
        }

        /**
         * Branches are tried in order. With no audio, count - 1 equals images.size, which the
         * range has already taken, so the audio branch is reached only when audio exists. With no
         * images and audio, 1..0 is empty and position 1 falls to count - 1.
         */
        override fun getItem(position: Int): Fragment = when (position) {
            0 -> SecretDetailInfoFragment.newInstance(user, userSecret)

            in 1..userSecret.images.size -> SecretPhotoFragment.newInstance(
                userSecret.images[position - 1]
            )

            count - 1 -> SecretDetailAudioFragment.newInstance(userSecret.privateAudio)
            else -> throw IllegalArgumentException()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The repository is built from the arguments written by launch.
        repository = SecretDetailRepository(requireArguments())
        val properties = screenTrackProperties
        properties.put("target_user_uuid", repository.userUuid)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // disable screen copy
        requireActivity().window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)

        // setupViews attaches the retry state before observeSecretDetail starts loading.
        setupWindowInsets()
        setupViews()
        observeSecretDetail()
    }

    private fun observeSecretDetail() {
        // The view lifecycle scope cancels the collection when the view is destroyed. A retry
        // starts a new collection.
        viewLifecycleOwner.lifecycleScope.launch {
            repository.fetchData()
                .flowOn(Dispatchers.IO)
                .catchNetworkWithCallback {
                    noUserSecret.onLoadFailed(it)
                }.collect {
                    // Every emission rebuilds the pager.
                    noUserSecret.onLoadFinished()
                    binding.contentLayout.visibility = View.VISIBLE
                    populateContent()
                }

        }
    }

    private fun setupViews() {
        binding.root.background = RadialBackgroundDrawable(
            requireContext().resources,
            ColorCompat.getColor(requireContext(), R.color.neutral1_secondary_night),
        )

        binding.toolbar.setNavigationOnClickListener { onNavigateClicked(it) }

        binding.emptyView.Builder()
            .setReconnectListener {
                // Retry re-runs the whole fetch through the same path.
                observeSecretDetail()
            }
            .attachDelegate(noUserSecret)
    }

    private fun onNavigateClicked(view: View) {
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    private fun setupWindowInsets() {
        val window = requireActivity().window
        // The status bar inset is applied by hand in the listener below.
        WindowUtils.setupSystemBars(window, 0, 0, false, false)

        binding.root.setWindowInsetsListener { v, windowInsets ->

            val insets =
                windowInsets.getInsets(WindowInsetsCompat.Type.statusBars())
            val toolbar = binding.toolbar
            val params = toolbar.layoutParams as ViewGroup.MarginLayoutParams
            // This pushes the toolbar below the status bar by its top inset.
            params.topMargin = insets.top
            toolbar.layoutParams = params
        }
    }

    private fun populateContent() {
        val user = repository.user
        val userSecret = repository.userSecret
        binding.toolbar.setTitle(getString(R.string.secret_detail_title_format, user.name))
        // The collect block makes the content visible, but this hides it again if no secret was
        // loaded.
        if (userSecret == null) {
            binding.contentLayout.visibility = View.GONE
        } else {
            binding.contentLayout.visibility = View.VISIBLE
            // A new adapter is created for each emission, replacing the old one on the pager.
            pageAdapter = SecretDetailPageAdapter(
                childFragmentManager,
                user,
                userSecret,
            )

            binding.viewPager.adapter = pageAdapter
            binding.indicatorView.apply {
                // The indicator is shown only when there is more than one page.
                if ((binding.viewPager.adapter as SecretDetailPageAdapter).count > 1) {
                    visibility = View.VISIBLE
                    setViewPager(binding.viewPager)
                } else {
                    visibility = View.GONE
                }
            }
            // Jumps to the repository's initial page without animation.
            binding.viewPager.setCurrentItem(repository.getInitPageIndex(), false)
        }
    }
}
