/*
 * Bottom-sheet wheel picker for a duration in milliseconds, from 5 to 30 minutes in 5-minute
 * steps. The wheel's selection listener records the chosen position. Confirming reads that
 * position from the adapter's current items, returns the duration as a fragment result under
 * REQUEST_KEY, then dismisses. The starting value comes from the arguments and is scrolled to once
 * the list is laid out.
 */
package app.rensaren

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.lanravel.real.R
import app.lanravel.real.view.recycler.layoutmanager.WheelPickerLayoutManager
import app.lanravel.binding.RecyclerPageBinding
import app.dialog2.BottomSheetPage
import androidx.fragment.app.setFragmentResult
import kotlinx.coroutines.launch
import app.live.time.LiveTimeAdapter
import app.live.time.LiveTimeModel
import app.util.ToastUtils
import androidx.core.view.doOnLayout
import app.support.viewBinding

class DorteRiaTimeDialog : BottomSheetPage(R.layout.dialog_live_hat_time) {

    /**
     * Adapter position last reported by the wheel. It stays -1 until then, so confirming before
     * any selection shows a toast instead of returning a result.
     */
    private var selectedIndex = -1

    private val binding by viewBinding(RecyclerPageBinding::bind)

    /**
     * Six entries: 300_000, 600_000 … 1_800_000 ms, labelled 5 to 30 minutes (for example 300_000
     * / 60_000 = 5).
     */
    private val durations = DURATION_RANGE.step(300_000L).map {
        LiveTimeModel(
            "${it / 60_000L}分钟",
            it,
        )
    }

    private val adapter by lazy(LazyThreadSafetyMode.NONE) { LiveTimeAdapter() }

    private fun setupWheelPicker() {
        binding.emptyView.Builder().attachDelegate()
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = WheelPickerLayoutManager(requireContext(), scale = 0.8f).apply {
            selectedListener = {
                selectedIndex = it.bindingAdapterPosition
            }
        }
    }

    private fun bindClickListeners() {
        binding.doneView.setOnClickListener(::onConfirmClick)
    }

    private fun onConfirmClick(view: View) {
        viewLifecycleOwner.lifecycleScope.launch {
            // getOrNull turns the initial -1, or a position outside the list, into null rather
            // than throwing.
            val result = adapter.currentItems().getOrNull(selectedIndex)
            if (result == null) {
                ToastUtils.showMessage("选项数据缺失")
                return@launch
            }
            val bundle = Bundle().apply {
                putLong(DURATION_KEY, result.duration)
            }
            this@DorteRiaTimeDialog.setFragmentResult(REQUEST_KEY,
                bundle
            )
            dismiss()
        }
    }

    fun selectDuration(duration: Long) {
        // Waits for the list to be submitted so that the scroll targets an existing item. It needs
        // the view to exist, because it uses viewLifecycleOwner.
        viewLifecycleOwner.lifecycleScope.launch {
            adapter.submitList(durations).join()
            // Only exact matches scroll: 450_000 finds no entry and leaves the wheel at its start,
            // while the default 900_000 lands on position 2.
            durations.indexOfFirst { it.duration == duration }.takeIf { it >= 0 }?.let { position ->
                // Scroll once the list has been laid out
                binding.recyclerView.doOnLayout {
                    binding.recyclerView.scrollToPosition(position)
                }
            }
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        bindClickListeners()
        setupWheelPicker()

        selectDuration(requireArguments().getLong(DURATION_KEY, 900_000L))
    }

    companion object {

        private const val DURATION_KEY = "bundle_count"

        const val REQUEST_KEY = "DorteRiaTimeDialog.request_key"

        private val DURATION_RANGE = 300_000L..1_800_000L

        fun newInstance(duration: Long?): DorteRiaTimeDialog {
            return DorteRiaTimeDialog().apply {
                arguments = Bundle().apply {
                    duration?.let {
                        putLong(DURATION_KEY, it)
                    }
                }
            }
        }

    }

}
