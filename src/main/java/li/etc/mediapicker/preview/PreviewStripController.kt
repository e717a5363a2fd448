/*
 * Drives a horizontal strip of the multi-selected media items and a check toggle for the item
 * being previewed. bindView must run before any update method, because viewBinding is lateinit and
 * is read on every update. Each call takes the PickerState and reads its multiSelectedStore to
 * fill the list and set the check state. Item taps leave through the adapter listener set in init,
 * and check taps go out through StripCallback.
 */
package li.etc.mediapicker.preview

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import databinding.MpPreviewStripBinding
import app.album.picker.HatCardAdapter
import media.album.MediaItem
import picker.media.PickerState

class PreviewStripController(private val callback: StripCallback) {
    private val adapter = HatCardAdapter()
    private lateinit var viewBinding: MpPreviewStripBinding

    interface StripCallback {
        val itemClickListener: (MediaItem) -> Unit
        val checkClickListener: () -> Unit
    }

    init {
        // Set in init so the listener is already on the adapter before bindView attaches it to the
        // RecyclerView.
        adapter.itemClickListener = callback.itemClickListener
    }
    fun updateCheckState(
        item: MediaItem?,
        repository: PickerState
    ) {
        when (item) {
            // With no current item the check is cleared and disabled, so it cannot be toggled for
            // nothing.
            null -> {
                viewBinding.checkView.isChecked = false
                viewBinding.checkView.isEnabled = false
            }

            else -> {
                viewBinding.checkView.isEnabled = true
                // The check shows whether the item is already in multiSelectedStore.
                viewBinding.checkView.isChecked = repository.multiSelectedStore.contains(item)
            }
        }
    }

    fun bindRepository(repository: PickerState) {
        // imageSize is set before submitList, so rows bound from the new list see the current
        // thumbSize.
        adapter.imageSize = repository.thumbSize
        adapter.submitList(repository.multiSelectedStore.data)
    }

    fun onItemChanged(
        item: MediaItem?,
        repository: PickerState
    ) {
        // Only moves the adapter's selection; unlike onCurrentChanged, it leaves the submitted
        // list as it is.
        adapter.selectItem(item)
        updateCheckState(item, repository)
    }

    fun bindView(viewBinding: MpPreviewStripBinding) {
        this.viewBinding = viewBinding.also { view ->
            (view.recyclerView.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
            view.recyclerView.layoutManager = LinearLayoutManager(view.recyclerView.context, RecyclerView.HORIZONTAL, false)
            view.recyclerView.adapter = adapter
            view.checkView.setOnClickListener { callback.checkClickListener.invoke() }
        }
    }

    fun onCurrentChanged(
        currentItem: MediaItem?,
        repository: PickerState
    ) {
        adapter.updateItemsAndSelect(
            currentItem, repository.multiSelectedStore.data
        )
        updateCheckState(currentItem, repository)
    }


}
