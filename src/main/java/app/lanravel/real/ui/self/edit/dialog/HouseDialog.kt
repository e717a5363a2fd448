/*
 * Shows a two-wheel bottom sheet for picking a house count: the left wheel chooses among three
 * groups and the right wheel shows the chosen group's sublist. An optional count argument sets the
 * starting selectedGroup and selectedItem. Both wheels' listeners keep those two fields current,
 * and the fields drive the title text. On confirm, the selected right-hand item's value is emitted
 * on the activity-scoped view model's houseEvent and the sheet is dismissed.
 */
package app.lanravel.real.ui.self.edit.dialog

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.lanravel.real.App
import app.lanravel.real.R
import app.lanravel.binding.BottomSheetSelectBinding
import app.lanravel.real.view.recycler.layoutmanager.WheelPickerLayoutManager
import app.dialog2.BottomSheetPage
import app.live.filter.FilterEventViewModel
import kotlinx.coroutines.launch
import picker.HouseAdapter
import app.support.viewBinding
import androidx.core.view.doOnPreDraw

class HouseDialog : BottomSheetPage(R.layout.dialog_house) {
    private val binding by viewBinding(BottomSheetSelectBinding::bind)
    private val viewModel: FilterEventViewModel by activityViewModels()

    /**
     * Index into the left list: 0 is the no-house group, 1 the count group and 2 the undisclosed
     * group. The default of 1 is overwritten by parseArguments.
     */
    private var selectedGroup = 1
    /**
     * Index into the current right list. It must stay within that list's size, since updateTitle
     * and onConfirmClick index with it.
     */
    private var selectedItem = 0

    private val leftAdapter by lazy { HouseAdapter() }
    private val rightAdapter by lazy { HouseAdapter() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before populateData, which reads selectedGroup and selectedItem to choose the
        // first right list and the initial scroll positions.
        parseArguments()
        bindClickListener()
        setupWheelLists()
        populateData()
    }

    // Maps the given house count onto the group and item wheel positions.
    private fun parseArguments() {
        // A missing argument reads as 1, so a dialog built with a null count opens on the first
        // count item.
        val n = requireArguments().getInt(ARG_COUNT, 1)

        if (n < 1) {
            selectedGroup = 0
            selectedItem = 0
        } else if (n in 1..10) {
            selectedGroup = 1
            selectedItem = n - 1
        } else {
            // Counts above 10 land on index 10, the ">10" entry with value 11; for example, 25
            // selects that entry.
            selectedGroup = 1
            selectedItem = 10
        }
    }

    private fun bindClickListener() {
        binding.doneView.setOnClickListener {
            onConfirmClick(it)
        }
    }

    private fun setupWheelLists() {
        setupLeftList()
        setupRightList()
    }

    private fun setupLeftList() {
        binding.leftRecycler.adapter = leftAdapter
        binding.leftRecycler.layoutManager =
            WheelPickerLayoutManager(requireContext(), scale = 0.8f).apply {
                // Switching group resets the item to 0 so it stays in range of the one-entry lists
                // of groups 0 and 2.
                selectedListener = { holder ->
                    selectedGroup = holder.bindingAdapterPosition
                    selectedItem = 0
                    onGroupSelected(selectedGroup)
                    updateTitle()
                }
            }
    }

    private fun setupRightList() {
        binding.rightRecycler.adapter = rightAdapter
        binding.rightRecycler.layoutManager =
            WheelPickerLayoutManager(requireContext(), scale = 0.8f).apply {
                selectedListener = { holder ->
                    selectedItem = holder.bindingAdapterPosition
                    updateTitle()
                }
            }
    }

    private fun populateData() {
        val no = run {
            ItemModel("-", 0)
        }

        val has = run {
            // Eleven entries: indices 0 to 9 give "1套" to "10套" with values 1 to 10, and index 10
            // gives ">10套" with value 11.
            List(11) { index ->
                val i = index + 1
                when {
                    i > 10 -> ItemModel(">${i - 1}套", i)
                    else -> ItemModel("${i}套", i)
                }
            }
        }

        val notToBeDisclosed = run {
            // No value is given here, so this entry's value is null and confirming in this group
            // emits null.
            listOf(
                ItemModel("-"),
            )
        }

        val models = mutableListOf<ItemModel>()
        models.add(ItemModel(App.context.getString(R.string.secret_no_house), sublist = listOf(no)))
        models.add(ItemModel(App.context.getString(R.string.secret_has_house), sublist = has))
        models.add(ItemModel(App.context.getString(R.string.secret_not_to_be_disclosed), sublist = notToBeDisclosed))

        leftAdapter.submitList(models.toList())
        rightAdapter.submitList(models[selectedGroup].sublist)

        // Scrolling waits until the wheel is about to draw, so the layout manager has laid out
        // items before jumping to the initial position.
        binding.leftRecycler.doOnPreDraw {
            binding.leftRecycler.scrollToPosition(selectedGroup)
        }

        binding.rightRecycler.doOnPreDraw {
            binding.rightRecycler.scrollToPosition(selectedItem)
        }

        updateTitle()
    }

    private fun onGroupSelected(group: Int) {
        val list = leftAdapter.list.getOrNull(group)?.sublist
        if (list.isNullOrEmpty()) return

        rightAdapter.submitList(list)
        // The scroll is posted so it runs after the new list has been handed to the right adapter.
        binding.rightRecycler.post {
            scrollRightToSelected()
        }
    }

    private fun scrollRightToSelected() {
        binding.rightRecycler.scrollToPosition(selectedItem)
    }

    private fun updateTitle() {
        binding.contentView.text = buildString {
            when (selectedGroup) {
                // Group 0 shows its group title rather than its "-" item, while group 2 shows the
                // title of its only item.
                0 -> append(leftAdapter.list[selectedGroup].title)
                1 -> append(leftAdapter.list[selectedGroup].sublist[selectedItem].title)
                2 -> append(leftAdapter.list[selectedGroup].sublist.first().title)
            }
        }
    }

    private fun onConfirmClick(v: View) {
        viewLifecycleOwner.lifecycleScope.launch {
            // Emits 0 for the no-house group, the count for the count group, and null for the
            // undisclosed group. The dismiss call runs only after emit returns.
            viewModel.houseEvent.emit(rightAdapter.list[selectedItem].value)
            dismiss()
        }
    }

    override fun getTheme(): Int = R.style.theme_bottom_sheet_dialog

    /**
     * Group entries carry a title and a sublist; leaf entries carry the value that is sent on
     * confirm.
     */
    data class ItemModel(
        var title: String,
        var value: Int? = null,
        val sublist: List<ItemModel> = emptyList(),
    )

    companion object {
        fun newInstance(count: Int?): HouseDialog {
            val dialog = HouseDialog()
            val bundle = Bundle()
            // A null count leaves the key unset, so parseArguments falls back to its default.
            count?.let { bundle.putInt(ARG_COUNT, it) }
            dialog.arguments = bundle
            return dialog
        }

        private const val ARG_COUNT = "bundle_count"
    }
}
