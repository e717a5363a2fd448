package picker

import app.lanravel.real.R

/**
 * The picker's preview pages (li.etc.mediapicker.preview) go into the container over the picker's
 * grid, the one SelectedPreviewFragment names.
 */
object PickerIds {
    const val containerId = R.id.fragment_container
}

object PickerAnimations {
    const val enterAnimation = R.anim.preview_enter
    const val exitAnimation = R.anim.preview_exit
}

object PickerLayouts {
    const val singlePreview = R.layout.mp_fragment_picker_single_preview
}

/** Texts of the preview toolbar. */
object BackPressCallback {
    const val confirm = R.string.mp_confirm
    const val previewTitle = R.string.mp_preview
}
