/*
 * Shows a bottom-sheet wheel picker for a size in cm, or a withheld option, and sends the choice
 * to an activity-scoped view model. onViewCreated converts the size argument into a row index,
 * wires the button and wheel, then loads 18 rows and scrolls to that index. The wheel listener
 * writes selectedIndex and the confirm button reads it to emit that row's value before dismissing.
 */
package app.lanravel.real.ui.self.edit.dialog

import android.os.Bundle
import android.view.View
import androidx.core.view.doOnPreDraw
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.lanravel.real.App
import app.lanravel.real.R
import app.lanravel.real.databinding.DialogMaleSizeBinding
import app.lanravel.real.view.recycler.layoutmanager.WheelPickerLayoutManager
import app.dialog2.BottomSheetPage
import app.live.filter.FilterEventViewModel
import kotlinx.coroutines.launch
import picker.MaleSizeAdapter
import app.support.viewBinding

class MaleSizeDialog : BottomSheetPage(R.layout.dialog_male_size) {
    private val binding by viewBinding(DialogMaleSizeBinding::bind)
    private val viewModel by activityViewModels<FilterEventViewModel>()
    /**
     * Row index into the adapter list; the default is overwritten in onViewCreated before any row
     * is shown.
     */
    private var selectedIndex: Int = 5

    private val adapter by lazy(LazyThreadSafetyMode.NONE) { MaleSizeAdapter() }

    private fun setupWheelPicker() = with(binding.recyclerView) {
        adapter = this@MaleSizeDialog.adapter
        layoutManager = WheelPickerLayoutManager(requireContext(), scale = 0.8f).apply {
            // Stores the adapter position of the row the wheel reports as selected.
            selectedListener = {
                selectedIndex = it.bindingAdapterPosition
            }
        }
    }

    // Maps the size in cm to its row: below 5 picks the first row, above 20 the last size row.
    private fun setupInitialSelectedIndex(arguments: Bundle) {
        // A missing argument defaults to 10, which maps to index 5; for example, 12 becomes index
        // 7.
        selectedIndex = arguments.getInt(BUNDLE_COUNT, 10)
        selectedIndex =
            if (selectedIndex < 5) 0 else if (selectedIndex in 5..20) selectedIndex - 5 else 16
    }

    private fun setupConfirmButton() = with(binding) {
        doneView.setOnClickListener {
            viewLifecycleOwner.lifecycleScope.launch {
                // Only the final row has a null value, so picking it emits null.
                if (adapter.currentItems()[selectedIndex].value == null) {
                    viewModel.maleSizeEvent.emit(null)
                } else {
                    viewModel.maleSizeEvent.emit(adapter.currentItems()[selectedIndex].value)
                }
            }
            dismiss()
        }
    }

    private fun loadSizeItems() {
        val data = mutableListOf<ItemModel>()
        // Builds 17 rows at indices 0 to 16: 5cm through 20cm, then i = 21 gives ">20cm" with
        // value 21.
        for (i in 5..21) {
            data.add(if (i > 20) ItemModel(">" + (i - 1) + "cm", i) else ItemModel("${i}cm", i))
        }
        // Forms an 18th row, index 17, with no value.
        data.add(ItemModel(App.context.getString(R.string.secret_not_to_be_disclosed)))
        viewLifecycleOwner.lifecycleScope.launch {
            // Waits for the list to be applied, and doOnPreDraw waits for layout, so the scroll
            // has a row to reach.
            this@MaleSizeDialog.adapter.submitList(data).join()
            binding.recyclerView.doOnPreDraw {
                binding.recyclerView.scrollToPosition(selectedIndex)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before loadSizeItems, whose scroll reads selectedIndex.
        setupInitialSelectedIndex(requireArguments())
        setupConfirmButton()
        setupWheelPicker()
        loadSizeItems()
    }

    override fun getTheme(): Int {
        return R.style.theme_bottom_sheet_dialog
    }

    data class ItemModel(
        var title: String,
        var value: Int? = null
    )

    companion object {
        private const val BUNDLE_COUNT = "bundle_count"

        fun newInstance(defaultCount: Int?): MaleSizeDialog = MaleSizeDialog().apply {
            arguments = Bundle().apply {
                // A null count leaves the key out, so the dialog falls back to 10.
                defaultCount?.let { putInt(BUNDLE_COUNT, defaultCount) }
            }
        }
    }
}
