package picker

import app.lanravel.real.R

/**
 * The picker's preview pages (li.etc.mediapicker.preview) go over the picker's whole content.
 */
object PickerIds {
    const val containerId = android.R.id.content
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
