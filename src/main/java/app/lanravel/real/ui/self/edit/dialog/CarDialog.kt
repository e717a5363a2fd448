/*
 * A bottom sheet with two wheel pickers: the left wheel picks a car status, and the right wheel
 * shows that status's sub-options, which are price bands for the "has car" entry. The done button
 * emits the value of the right wheel's current item through the activity-scoped
 * FilterEventViewModel's carEvent. onViewCreated reads an optional count argument, maps it to both
 * indices, wires the done button and the wheels, then fills the lists and scrolls to those
 * indices. leftIndex and rightIndex are shared state: the wheel listeners write them, while
 * refreshTitle and the done button read them.
 */
package app.lanravel.real.ui.self.edit.dialog

import android.os.Bundle
import android.view.View
import androidx.core.view.doOnPreDraw
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.lanravel.real.App
import app.lanravel.real.R
import app.lanravel.binding.BottomSheetBinding4
import app.lanravel.real.view.recycler.layoutmanager.WheelPickerLayoutManager
import app.dialog2.BottomSheetPage
import kotlinx.coroutines.launch
import picker.CarAdapter
import app.live.filter.FilterEventViewModel
import app.support.viewBinding

class CarDialog : BottomSheetPage(R.layout.dialog_car) {

    companion object {
        /**
         * When count is null no key is stored, so onViewCreated falls back to 30, which selects
         * "有车" and "30w".
         */
        fun newInstance(count: Int?) = CarDialog().apply {
            arguments = Bundle().apply {
                count?.let {
                    putInt("bundle_count", it)
                }
            }
        }
    }

    private val binding by viewBinding(BottomSheetBinding4::bind)

    private val viewModel by activityViewModels<FilterEventViewModel>()

    data class CarItem(
        var title: String,
        var value: Int? = null,
        val sublist: List<CarItem> = emptyList()
    )

    private var leftIndex = 1       // 左侧默认选择 "有车"
    private var rightIndex = 2      // 右侧默认选择 "30w"

    private val leftAdapter by lazy(LazyThreadSafetyMode.NONE) { CarAdapter() }
    private val rightAdapter by lazy(LazyThreadSafetyMode.NONE) { CarAdapter() }

    private fun initRecyclers() {
        setupLeftWheel()
        setupRightWheel()
    }

    private fun setupClickListeners() {
        binding.doneButton.setOnClickListener { view ->
            viewLifecycleOwner.lifecycleScope.launch {
                // The emitted value comes from the right list at rightIndex, so it is 0 for the
                // no-car option and null for the undisclosed option. emit suspends, so it runs in
                // a coroutine bound to the view lifecycle, and the dialog is dismissed only after
                // the emit returns.
                viewModel.carEvent.emit(rightAdapter.list[rightIndex].value)
                dismiss()
            }
        }
    }

    private fun setupLeftWheel() = with(binding.leftRecycler) {
        adapter = leftAdapter
        layoutManager = WheelPickerLayoutManager(
            requireContext(),
            0,
            false,
            0.8f
        ).apply {
            // rightIndex is reset to 0 before the right list is swapped. A shorter sublist, such
            // as the single "-" item, would otherwise be indexed past its end by refreshTitle and
            // the done button.
            selectedListener = {
                leftIndex = it.bindingAdapterPosition
                rightIndex = 0

                updateRightColumn(it.bindingAdapterPosition)
                refreshTitle()
            }
        }
    }

    private fun setupRightWheel() = with(binding.rightRecycler) {
        adapter = rightAdapter
        layoutManager = WheelPickerLayoutManager(
            requireContext(),
            0,
            false,
            0.8f
        ).apply {
            selectedListener = {
                rightIndex = it.bindingAdapterPosition
                refreshTitle()
            }
        }
    }

    private fun applyCount(count: Int) {
        // Buckets count by tens: 35 falls in 30..39, giving leftIndex 1 and rightIndex 2, which is
        // the "30w" item. Any count below 10, including negatives, selects the first left entry.
        // Every count of 110 and up selects the last item, ">100w". No count selects the third
        // left entry.
        leftIndex = when {
            count < 10 -> {
                rightIndex = 0
                0
            }
            count in 10..19 -> {
                rightIndex = 0
                1
            }
            count in 20..29 -> {
                rightIndex = 1
                1
            }
            count in 30..39 -> {
                rightIndex = 2
                1
            }
            count in 40..49 -> {
                rightIndex = 3
                1
            }
            count in 50..59 -> {
                rightIndex = 4
                1
            }
            count in 60..69 -> {
                rightIndex = 5
                1
            }
            count in 70..79 -> {
                rightIndex = 6
                1
            }
            count in 80..89 -> {
                rightIndex = 7
                1
            }
            count in 90..99 -> {
                rightIndex = 8
                1
            }
            count in 100..109 -> {
                rightIndex = 9
                1
            }
            else -> {
                // >= 110万 => ">100万"
                rightIndex = 10
                1
            }
        }
    }

    private fun updateRightColumn(position: Int) {
        val selected = leftAdapter.list.getOrNull(position)
        val children = selected?.sublist
        // An unknown position or an empty sublist leaves the right column unchanged.
        if (!children.isNullOrEmpty()) {
            rightAdapter.submitList(children)
            // post defers the scroll until after the new list has been submitted.
            binding.rightRecycler.post {
                binding.rightRecycler.scrollToPosition(rightIndex)
            }
        }
    }

    private fun loadItems() {
        // 右侧【xxx万】的值
        val range = (10..110 step 10).mapTo(arrayListOf()) {
            if (it > 100) CarItem(">${it - 10}w", it)
            else CarItem("${it}w", it)
        }
        val left = mutableListOf<CarItem>()
        // The no-car child carries value 0, while the undisclosed child below keeps the default
        // null.
        left.add(CarItem(App.getContext().getString(R.string.secret_no_car), null, listOf(CarItem("-", 0))))
        left.add(CarItem(App.getContext().getString(R.string.secret_has_car), null, range))
        left.add(CarItem(App.getContext().getString(R.string.secret_not_to_be_disclosed), null, listOf(CarItem("-"))))
        leftAdapter.submitList(left.toList())
        rightAdapter.submitList(left[leftIndex].sublist)
        // doOnPreDraw delays each scroll until the wheels are laid out, so the initial selection
        // takes effect.
        binding.leftRecycler.doOnPreDraw { binding.leftRecycler.scrollToPosition(leftIndex) }
        binding.rightRecycler.doOnPreDraw { binding.rightRecycler.scrollToPosition(rightIndex) }
        refreshTitle()
    }

    private fun refreshTitle() {
        binding.contentView.text = buildString {
            when (leftIndex) {
                0 -> append(leftAdapter.list[leftIndex].title)      // 只有无车
                // Reads the title through the right column's index, so rightIndex must stay within
                // this sublist.
                1 -> append(leftAdapter.list[leftIndex].sublist[rightIndex].title)      // 有车
                2 -> append(leftAdapter.list[leftIndex].sublist.first().title)      // 不公开
            }
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        val count = requireArguments().getInt("bundle_count", 30)
        applyCount(count)
        setupClickListeners()
        initRecyclers()
        loadItems()
    }

    override fun getTheme(): Int = R.style.theme_bottom_sheet_dialog

}
