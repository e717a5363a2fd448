/*
 * Runs the preview toolbar: the title shows the page position, and the confirm button's text and
 * enabled state follow the picker config and the selection count. bindView must come first; it
 * sets the title, wires both click listeners and disables the confirm button. In single-select
 * mode bindConfirmText enables the button right away. In multi-select mode updateConfirmCount
 * takes over, adding a count suffix and enabling the button only when something is selected.
 */
package li.etc.mediapicker.preview

import databinding.MpToolbarLayoutBinding
import media.album.MediaItem
import picker.BackPressCallback
import picker.media.PickerState

class PreviewToolbarController(private val componentCallback: ToolbarCallback) {
    private lateinit var viewBinding: MpToolbarLayoutBinding

    interface ToolbarCallback {
        val navigationClickListener: () -> Unit
        val confirmClickListener: () -> Unit
    }


    fun bindConfirmText(repository: PickerState) {
        // Falls back to the string resource when config.confirmText is null or empty.
        val confirmText = repository.config.confirmText.orEmpty().ifEmpty {
            viewBinding.confirmButton.context.getString(BackPressCallback.confirm)
        }
        viewBinding.confirmButton.apply {
            text = confirmText
            // Enabled at once only in single-select mode; in multi-select mode updateConfirmCount
            // sets it from the count.
            isEnabled = !repository.config.enableMultiSelect
        }
        if (repository.config.enableMultiSelect) {
            updateConfirmCount(repository)
        }
    }

    fun updateConfirmCount(repository: PickerState) {
        val count = repository.multiSelectedStore.size()
        val baseText = viewBinding.confirmButton.context.run {
            repository.config.confirmText.orEmpty().ifEmpty { getString(BackPressCallback.confirm) }
        }
        // For example, base "Done" with count 2 and multiSelectCount 9 gives "Done(2/9)", while
        // count 0 leaves just "Done".
        val updatedText = buildString {
            append(baseText)
            if (count > 0) {
                append("(")
                append(count)
                append("/")
                append(repository.config.multiSelectCount)
                append(")")
            }
        }
        viewBinding.confirmButton.apply {
            text = updatedText
            isEnabled = count > 0
        }
    }
    fun updatePageTitle(item: MediaItem?, position: Int, repository: PickerState) {
        val album = repository.currentAlbum
        // The title is left unchanged when there is no album or no item. Position is zero-based,
        // so position 0 in an album of 12 shows "1 / 12".
        if (album != null && item != null) {
            viewBinding.toolbar.title = "${position + 1} / ${album.count}"
        }
    }
    fun bindView(viewBinding: MpToolbarLayoutBinding) {
        this.viewBinding = viewBinding.also { view ->
            view.toolbar.title = view.toolbar.context.getString(BackPressCallback.previewTitle)
            view.toolbar.setNavigationOnClickListener { componentCallback.navigationClickListener.invoke() }
            // Stays disabled until bindConfirmText or updateConfirmCount decides otherwise.
            view.confirmButton.isEnabled = false
            view.confirmButton.setOnClickListener { componentCallback.confirmClickListener.invoke() }
        }
    }
}
