/*
 * Shows a bottom sheet with three wheel pickers for a female size triple and publishes the choice
 * to the activity-scoped FilterEventViewModel. Arguments from newInstance seed applySelection,
 * which turns the stored values into wheel indices; loadItems then fills the three columns and
 * scrolls each wheel to its index once laid out. Each wheel's selection listener updates its index
 * field and refreshes the summary text. The left wheel's last entry swaps the other columns to a
 * single "-" placeholder. On done, the values at the three indices are emitted and the sheet is
 * dismissed.
 */
package app.lanravel.real.ui.self.edit.dialog

import android.os.Bundle
import android.view.View
import androidx.core.view.doOnPreDraw
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.lanravel.real.App
import app.lanravel.real.R
import app.lanravel.binding.BottomSheetDialogBinding
import app.lanravel.real.view.recycler.layoutmanager.WheelPickerLayoutManager
import app.dialog2.BottomSheetPage
import app.live.filter.FilterEventViewModel
import kotlinx.coroutines.launch
import picker.FemaleSizeAdapter
import app.support.viewBinding

class FemaleSizeDialog : BottomSheetPage(R.layout.dialog_female_size) {
    /**
     * A wheel entry: title is the shown text and value is the number reported; a null value marks
     * the undisclosed entry and the "-" placeholders.
     */
    data class ItemModel(
        var title: String,
        var value: Int? = null
    )

    companion object {
        fun newInstance(list: List<Int>?): FemaleSizeDialog {
            return FemaleSizeDialog().apply {
                arguments = Bundle().apply {
                    // A null list leaves the key absent, so applySelection receives null and falls
                    // back to its defaults.
                    list?.let { putIntArray("bundle_list", it.toIntArray()) }
                }
            }
        }
    }

    val binding by viewBinding(BottomSheetDialogBinding::bind)

    private val viewModel: FilterEventViewModel by activityViewModels()

    val leftAdapter by lazy(LazyThreadSafetyMode.NONE) { FemaleSizeAdapter() }
    val centerAdapter by lazy(LazyThreadSafetyMode.NONE) { FemaleSizeAdapter() }
    val rightAdapter by lazy(LazyThreadSafetyMode.NONE) { FemaleSizeAdapter() }

    /**
     * Selected position of each wheel; these starting values equal the indices of the defaults 80,
     * 60 and 80, and applySelection overwrites them before the lists load.
     */
    private var leftIndex = 30
    private var centerIndex = 20
    private var rightIndex = 30

    private val leftItems = arrayListOf<ItemModel>()
    /**
     * Single "-" entries shown in place of the center and right lists while the left wheel sits on
     * its last entry.
     */
    private val centerFooter = arrayListOf<ItemModel>()
    private val centerItems = arrayListOf<ItemModel>()
    private val rightFooter = arrayListOf<ItemModel>()
    private val rightItems = arrayListOf<ItemModel>()


    private fun bindClicks() {
        binding.done.setOnClickListener {
            onConfirmClick(it)
        }
    }

    private fun onConfirmClick(it: View) {
        // Values come from whichever list each adapter currently shows, so while the footers are
        // active top and bottom fall back to 0; e.g. indices 30, 20, 30 yield [80, 60, 80].
        val leftValue = leftAdapter.currentItems()[leftIndex].value
        val topValue = centerAdapter.currentItems()[centerIndex].value
        val top = topValue ?: 0
        val bottomValue = rightAdapter.currentItems()[rightIndex].value
        val bottom = bottomValue ?: 0
        viewLifecycleOwner.lifecycleScope.launch {
            // A null left value means the undisclosed entry is chosen, which is reported as a null
            // event instead of a list.
            if (leftValue == null) {
                viewModel.femaleSizeEvent.emit(null)
            } else {
                viewModel.femaleSizeEvent.emit(listOf(leftValue, top, bottom))
            }
        }
        dismiss()
    }


    private fun setupWheels() {
        setupLeftWheel()
        setupCenterWheel()
        setupRightWheel()
    }

    private fun setupLeftWheel() {
        binding.leftRecycler.adapter = leftAdapter
        binding.leftRecycler.layoutManager =
            WheelPickerLayoutManager(requireContext(), scale = 0.8f).apply {
                selectedListener = {
                    leftIndex = it.bindingAdapterPosition
                    // the last entry of the left column hides the other two columns
                    if (leftIndex == leftAdapter.itemCount - 1) {
                        centerAdapter.submitList(centerFooter)
                        // Reset to 0 because each footer list holds only one entry.
                        centerIndex = 0
                        rightAdapter.submitList(rightFooter)
                        rightIndex = 0
                    } else {
                        // Any other position restores the full lists, leaving the stored center
                        // and right indices as they were.
                        centerAdapter.submitList(centerItems)
                        rightAdapter.submitList(rightItems)
                    }
                    updateSummary()
                }
            }
    }

    fun setupCenterWheel() {
        binding.centerRecycler.adapter = centerAdapter
        binding.centerRecycler.layoutManager =
            WheelPickerLayoutManager(requireContext(), scale = 0.8f).apply {
                selectedListener = {
                    centerIndex = it.bindingAdapterPosition
                    updateSummary()
                }
            }
    }

    private fun setupRightWheel() {
        binding.rightRecycler.adapter = rightAdapter
        binding.rightRecycler.layoutManager =
            WheelPickerLayoutManager(requireContext(), scale = 0.8f).apply {
                selectedListener = {
                    rightIndex = it.bindingAdapterPosition
                    updateSummary()
                }
            }
    }


    private fun loadItems() {
        // 第一列
        leftItems.clear()
        // Values 50 to 120 get their own title and 121 is shown as ">120", giving 72 entries at
        // indices 0..71; the undisclosed entry added below lands at index 72.
        for (value in 50..121) {
            if (value == 121) {
                leftItems.add(ItemModel(title = ">${value - 1}", value = value))
            } else {
                leftItems.add(ItemModel(title = "$value", value = value))
            }
        }
        leftItems.add(ItemModel(title = App.context.getString(R.string.secret_not_to_be_disclosed)))

        // 第二列
        centerFooter.clear()
        centerItems.clear()
        // The center column starts at 40, so it has 82 entries and ">120" sits at index 81.
        for (value in 40..121) {
            if (value == 121) {
                centerItems.add(ItemModel(title = ">${value - 1}", value = value))
            } else {
                centerItems.add(ItemModel(title = "$value", value = value))
            }
        }
        centerFooter.add(ItemModel(title = "-"))

        // 第三列
        rightFooter.clear()
        rightItems.clear()
        for (value in 50..121) {
            if (value == 121) {
                rightItems.add(ItemModel(title = ">${value - 1}", value = value))
            } else {
                rightItems.add(ItemModel(title = "$value", value = value))
            }
        }
        rightFooter.add(ItemModel(title = "-"))

        viewLifecycleOwner.lifecycleScope.launch {
            // Each list is submitted and awaited in turn, and the scrolls are deferred to the next
            // pre-draw so they run after each recycler has laid out its new items.
            leftAdapter.submitList(leftItems).join()
            centerAdapter.submitList(centerItems).join()
            rightAdapter.submitList(rightItems).join()
            binding.leftRecycler.doOnPreDraw {
                binding.leftRecycler.scrollToPosition(leftIndex)
            }
            binding.centerRecycler.doOnPreDraw {
                binding.centerRecycler.scrollToPosition(centerIndex)
            }
            binding.rightRecycler.doOnPreDraw {
                binding.rightRecycler.scrollToPosition(rightIndex)
            }
        }
        updateSummary()
    }

    private fun updateSummary() {
        // While the left wheel is on its last entry the summary is just "-"; otherwise the three
        // titles are joined with spaces, e.g. "80 60 >120".
        if (leftIndex == leftAdapter.currentItems().size - 1) {
            binding.contentText.text = "-"
        } else {
            binding.contentText.text =
                "${leftAdapter.currentItems()[leftIndex].title} ${centerAdapter.currentItems()[centerIndex].title} ${rightAdapter.currentItems()[rightIndex].title}"
        }
    }

    fun applySelection(array: IntArray?) {
        // missing values are filled with the defaults 80, 60, 80
        val list = array?.toMutableList()
            ?: mutableListOf(80, 60, 80)
        // An empty array is treated like null; one or two values get the remaining defaults
        // appended, and any values past the third are ignored.
        if (list.isEmpty()) {
            list.add(80)
            list.add(60)
            list.add(80)
        } else {
            when (list.size) {
                1 -> {
                    list.add(60)
                    list.add(80)
                }
                2 -> {
                    list.add(80)
                }
            }
        }
        val left = list[0]
        val top = list[1]
        val bottom = list[2]
        // Each value maps to its offset from the column start and is clamped: below the start
        // gives 0, above 120 gives the ">120" entry. For example, 45 on the left gives 0 and 130
        // gives 71. No value maps to the undisclosed entry.
        leftIndex = when {
            left < 50 -> 0
            left in 50..120 -> left - 50
            else -> 71
        }
        centerIndex = when {
            top < 40 -> 0
            top in 40..120 -> top - 40
            else -> 81
        }
        rightIndex = when {
            bottom < 50 -> 0
            bottom in 50..120 -> bottom - 50
            else -> 71
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Indices are restored before the wheels are set up and the lists loaded, so loadItems
        // scrolls to the restored positions.
        applySelection(requireArguments().getIntArray("bundle_list"))
        bindClicks()
        setupWheels()
        loadItems()
    }

    override fun getTheme(): Int = R.style.theme_bottom_sheet_dialog

}
