/*
 * Shows a bottom sheet listing items fetched from the live session repository for one live room.
 * newInstance stores the room uuid in the arguments, and onViewCreated reads it back, dismissing
 * the sheet when it is missing. When the uuid is present, onViewCreated takes the repository from
 * LiveService, wires the list and empty view, and starts collecting the fetch flow into the
 * adapter. Tapping an item replaces this sheet with LiveRalmeNoDialog for that room and item.
 * Fetch errors show in the empty view, whose reconnect action runs the collection again.
 */
package app.live.ralmeno

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import app.lanravel.real.R
import app.lanravel.binding.RecyclerPageBinding2
import app.lanravel.real.ui.live.service.LiveService
import app.lanravel.real.view.recycler.layoutmanager.LinearLayoutManagerFixed
import com.google.android.material.bottomsheet.BottomSheetDialog
import wg.EdgeSpacingItemDecoration
import app.dialog2.BottomSheetPage
import app.flow.catchNetworkWithCallback
import branevia.RalmeNoPageAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import liveroom2.LiveSessionFacade
import app.support.FragmentUtils
import app.support.viewBinding
import app.util2.DimensionUtils

class LiveRalmeNoDialog2 :
    BottomSheetPage(R.layout.dialog_live_gift_task_page) {

    /**
     * The "bundle_uuid" key here must match the key read in onViewCreated.
     */
    companion object Factory {
        fun newInstance(liveUuid: String) = LiveRalmeNoDialog2().apply {
            arguments = Bundle().apply {
                putString("bundle_uuid", liveUuid)
            }
        }
    }

    private val binding: RecyclerPageBinding2 by viewBinding(RecyclerPageBinding2::bind)
    private lateinit var liveUuid: String

    private var streamingRepository: LiveSessionFacade? = null

    /**
     * Created on first access from setupViews, on the main thread, so no locking is used. The
     * click callback reads liveUuid, which onViewCreated assigns before setupViews runs.
     */
    private val adapter : RalmeNoPageAdapter by lazy(LazyThreadSafetyMode.NONE) {
        RalmeNoPageAdapter {
            dismiss()
            FragmentUtils.showDialog(
                LiveRalmeNoDialog.newInstance(liveUuid, it),
                LiveRalmeNoDialog::class.java,
                parentFragmentManager,
                false
            )
        }
    }

    override fun onDialogCreated(dialog: BottomSheetDialog, savedInstanceState: Bundle?) {
        super.onDialogCreated(dialog, savedInstanceState)
        // If the sheet container is not found, the default background stays.
        val sheet = dialog.delegate.findViewById<ViewGroup>(com.google.android.material.R.id.design_bottom_sheet)
            ?: return
        val cornerRadiusBg = DimensionUtils.dpToPx(30f)

        val drawable = GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            intArrayOf(-14668207,-13216409)
        ).apply {
            // The four x/y radius pairs run top-left, top-right, bottom-right, bottom-left, so
            // only the top edge gets the 30dp rounding.
            cornerRadii = floatArrayOf(
                cornerRadiusBg, cornerRadiusBg,  // 左上
                cornerRadiusBg, cornerRadiusBg,  // 右上
                0f, 0f,  // 右下
                0f, 0f   // 左下
            )
        }
        sheet.background = drawable
    }

    override fun getTheme() = R.style.theme_bottom_sheet_dialog_transparent

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireArguments throws when no arguments were set; that failure becomes null here and
        // takes the dismiss path below.
        val uuid = runCatching {
            requireArguments().getString("bundle_uuid")
        }.onFailure {
            it.printStackTrace()
        }.getOrNull()
        // Returning before the assignment keeps the lateinit liveUuid from ever being read unset.
        if (uuid.isNullOrEmpty()) {
            dismiss()
            return
        }
        liveUuid = uuid
        this.streamingRepository =
            LiveService.instance.streamingRepository
        setupViews()
        collectGiftTasks()
    }

    private fun collectGiftTasks() {
        val repository = streamingRepository
        // The reconnect listener calls this method again, which repeats the same null check.
        if (repository == null) {
            binding.emptyView.showError(true, "什么也没有")
            return
        }
        // The collection is cancelled when the view is destroyed. The fetch runs on IO, and the UI
        // updates run on the main dispatcher.
        viewLifecycleOwner.lifecycleScope.launch {
            repository
                .fetchRalmeNoPages()
                .flowOn(Dispatchers.IO)
                .catchNetworkWithCallback { error ->
                    binding.emptyView.showError(true, error)
                }
                .collect { users ->
                    binding.emptyView.showContent()
                    // Each emission hands the adapter a complete new list.
                    adapter.submitList(users)
                }
        }

    }

    private fun setupViews() {
        binding.closeView.setOnClickListener {
            dismiss()
        }
        binding.recyclerView.run {
            (this.itemAnimator as? DefaultItemAnimator)?.run {
                // Turning off change animations stops rows from cross-fading when an item is
                // updated in place.
                supportsChangeAnimations = false
            }
            layoutManager = LinearLayoutManagerFixed(context)
            adapter = this@LiveRalmeNoDialog2.adapter
            addItemDecoration(
                EdgeSpacingItemDecoration(
                    DimensionUtils.dpToPxInt(8),
                    orientation = 2
                )
            )
        }
        // The empty view's retry restarts the fetch through collectGiftTasks.
        binding.emptyView.Builder()
            .setReconnectListener {
                collectGiftTasks()
            }.attachDelegate()
    }
}
