/*
 * Shows the end-of-live summary to the host: either room details or the host's avatar, name and
 * score, plus how long the live ran. The factory packs the composite as JSON, the refresh flag and
 * an optional score into arguments, and parseLiveComposite reads them back under the same keys.
 * onViewCreated then sets up insets, the close button and the host info. Only when the refresh
 * flag is set and the live is not yet ended does it fetch the live again and redraw the duration.
 */
package app.lanravel.real.ui.live.ending

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import app.bitmap.codec.setWindowInsetsListener
import app.flow.catchNetworkWithCallback
import app.format.NumberFormatter
import app.format.DurationFormatter
import app.image.WebUrlBuilder
import app.support.viewBinding
import app.lanravel.real.R
import app.lanravel.binding.ContentCountBinding
import app.lanravel.binding.KeysRankBinding
import app.lanravel.real.network.api.LiveApi
import app.util.ToastUtils
import app.util2.DimensionUtils
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.alibaba.fastjson.JSON
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import live.model2.LiveComposite
import androidx.core.view.WindowInsetsCompat

class LiveHostEndingFragment :
    BaseLiveEndingFragment(R.layout.fragment_live_host_ending) {

    companion object Factory {
        fun newInstance(
            liveComposite: LiveComposite,
            hostScore: Long?,
            forceRefreshLive: Boolean
        ): LiveHostEndingFragment {
            val fragment = LiveHostEndingFragment()
            val bundle = Bundle().apply {
                // These key strings must match the ones read in parseLiveComposite; renaming one
                // side silently falls back to the defaults there.
                putBoolean("bundle_type", forceRefreshLive)
                putString("bundle_json", JSON.toJSONString(liveComposite))
                // A null score writes no key, so parseLiveComposite's default of -1 applies and
                // the score shows as "-".
                hostScore?.let { putLong("bundle_count", it) }
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    private var hostScore = 0L
    private var forceRefreshLive = false

    private val binding: KeysRankBinding by viewBinding(KeysRankBinding::bind)

    /**
     * 80dp converted to pixels once; used both as the widget image size and as the requested image
     * width.
     */
    private val avatarSize = DimensionUtils.dpToPxInt(80)

    override fun getRanksBinding(): ContentCountBinding = binding.ranksLayout

    private fun bindHostInfo() {
        // A room ending shows the room cover and name and hides the score views; otherwise the
        // host's widget, avatar, name and score are shown.
        if (liveComposite.room != null) {
            binding.avatarWidgetView.loadWidgetImage(null, avatarSize)
            binding.avatarView.setImageURI(
                WebUrlBuilder.ImageUrlHelper.buildUrlForWidth(
                    liveComposite.room.coverUuid,
                    avatarSize
                )
            )
            binding.nameView.text = liveComposite.room.name
            binding.keysView.isGone = true
            binding.keysSubtitleView.isGone = true
        } else {
            binding.avatarWidgetView.loadWidgetImage(
                liveComposite.host.effectWidget?.imageUuid,
                avatarSize
            )
            binding.avatarView.setImageURI(
                WebUrlBuilder.ImageUrlHelper.fillPattern(
                    liveComposite.host.avatarUuid,
                    avatarSize
                )
            )
            binding.nameView.text = liveComposite.host.name
            binding.keysView.isVisible = true
            binding.keysSubtitleView.isVisible = true
            // Negative means no score was passed (default -1), so "-" is shown instead of a
            // formatted number.
            binding.keysView.text = if (hostScore < 0) "-" else NumberFormatter.formatWithPattern(hostScore)
        }
        updateDuration()
    }

    private fun bindCloseClick() {
        binding.closeView.setOnClickListener {
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }
    }

    override fun parseLiveComposite() {
        super.parseLiveComposite()
        val bundle = requireArguments()
        // hostScore and forceRefreshLive are read here, so this must run before onViewCreated uses
        // them.
        hostScore = bundle.getLong("bundle_count", -1L)
        forceRefreshLive = bundle.getBoolean("bundle_type", false)
    }

    private fun updateDuration() {
        // With no end time yet the text is "-"; otherwise the shown value is endTime minus
        // startTime, e.g. start 1000 and end 4000 pass 3000 to the formatter.
        binding.timeView.text =
            liveComposite.live.endTime?.let { DurationFormatter.formatClock(it - liveComposite.live.startTime) }
                ?: "-"
    }

    private fun fetchData() {
        if (!liveComposite.live.isEnded()) {
            // Launched on the view lifecycle, so the request is cancelled when the view is
            // destroyed.
            viewLifecycleOwner.lifecycleScope.launch {
                // The fetched composite replaces the current one, but only the duration is redrawn
                // afterwards; name, avatar and score keep their earlier values.
                LiveApi.getLive(liveComposite.live.uuid).map { liveComposite = requireNotNull(it) }
                    .flowOn(Dispatchers.IO)
                    .catchNetworkWithCallback { message ->
                        ToastUtils.showMessage(message)
                    }
                    .collect {
                        updateDuration()
                    }
            }
        }
    }

    private fun applyWindowInsets() {
        // Push the close button down by the top system inset
        binding.root.setWindowInsetsListener { v, insets ->
            val params = binding.closeView.layoutParams as ViewGroup.MarginLayoutParams
            val inset = insets.getInsets(WindowInsetsCompat.Type.statusBars())
            params.topMargin = inset.top
            // Reassigning the params is what makes the new margin take effect.
            binding.closeView.layoutParams = params
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        applyWindowInsets()
        bindCloseClick()
        bindHostInfo()
        // The refresh is skipped unless the caller asked for it when creating the fragment.
        if (forceRefreshLive) {
            fetchData()
        }
    }

}
