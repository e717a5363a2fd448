/*
 * Shows a bottom-sheet wheel picker for marital status and reports the chosen value to an
 * activity-scoped view model. The status string passed to the factory is turned into a wheel index
 * before the list loads. The wheel's selection callback keeps that index current as the user
 * scrolls, and the done button emits the matching item's value and closes the sheet.
 * `selectedIndex` is the only state these steps share.
 */
package app.lanravel.real.ui.self.edit.dialog

import android.os.Bundle
import android.view.View
import androidx.core.view.doOnPreDraw
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.lanravel.real.App
import app.lanravel.real.R
import app.lanravel.real.databinding.DialogMarriageBinding
import app.lanravel.real.view.recycler.layoutmanager.WheelPickerLayoutManager
import app.dialog2.BottomSheetPage
import kotlinx.coroutines.launch
import picker.MarriageAdapter
import app.support.viewBinding
import app.live.filter.FilterEventViewModel

class MarriageDialog : BottomSheetPage(R.layout.dialog_marriage) {

    /** viewBinding */
    private val binding: DialogMarriageBinding by viewBinding(DialogMarriageBinding::bind)

    /** viewModels */
    private val viewModel by activityViewModels<FilterEventViewModel>()

    /** adapters */
    private val adapter by lazy(LazyThreadSafetyMode.NONE) { MarriageAdapter() }

    /** select */
    private var selectedIndex = 0

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When the factory was given a null status, the key is absent, so the default "single"
        // applies and the wheel starts at index 0.
        setStatusFromValue(requireArguments().getString("bundle_text", "single"))
        bindClickListener()
        setupRecyclerView()
        loadMaritalOptions()
    }

    override fun getTheme() = app.lanravel.real.R.style.theme_bottom_sheet_dialog

    private fun bindClickListener() {
        binding.doneView.setOnClickListener { onConfirmClicked(it) }
    }

    /** click */
    fun onConfirmClicked(v: View?) {
        viewLifecycleOwner.lifecycleScope.launch {
            // The index is read at click time, so it is the last position the layout manager's
            // `selectedListener` reported. Picking the fourth entry emits null, because that item
            // has no value.
            viewModel.maritalStatusEvent.emit(value = adapter.currentItems()[selectedIndex].value)
            dismiss()
        }
    }

    private fun setupRecyclerView() {
        val recycler = binding.recyclerView
        recycler.adapter = adapter
        recycler.layoutManager = WheelPickerLayoutManager(
            context = requireContext(),
            scale = 0.8f
        ).apply {
            selectedListener = { holder ->
                selectedIndex = holder.bindingAdapterPosition
            }
        }
    }

    /** title,value */
    private fun loadMaritalOptions() {
        val list = listOf<ItemModel>(
            ItemModel(
                title = App.context.getString(R.string.secret_marital_single),
                value = "single"
            ),
            ItemModel(
                title = App.context.getString(R.string.secret_marital_in_love),
                value = "engaged"
            ),
            ItemModel(
                title = App.context.getString(R.string.secret_marital_married),
                value = "married"
            ),
            ItemModel(title = App.context.getString(R.string.secret_not_to_be_disclosed))
        )

        viewLifecycleOwner.lifecycleScope.launch {
            // The scroll waits for `submitList` to finish, so the rows exist first. `doOnPreDraw`
            // then defers it to the next draw pass; for example, "married" scrolls to position 2.
            adapter.submitList(list).join()
            val recycler = binding.recyclerView
            recycler.doOnPreDraw { binding.recyclerView.scrollToPosition(selectedIndex) }
        }
    }

    fun setStatusFromValue(value: String?) {
        // Any other string, including null, also falls back to index 0. No input selects index 3.
        selectedIndex = when (value) {
            "single" -> 0
            "engaged" -> 1
            "married" -> 2
            else -> 0
        }
    }

    companion object Factory {

        /**
         * A null status leaves the bundle empty rather than storing a null string.
         */
        fun createInstance(status: String?): MarriageDialog {
            return MarriageDialog().apply {
                arguments = Bundle().apply {
                    if (status != null) {
                        putString("bundle_text", status)
                    }
                }
            }
        }
    }

    /**
     * `value` stays null only for the "not to be disclosed" option.
     */
    data class ItemModel(
        var title: String,
        var value: String? = null
    )
}
