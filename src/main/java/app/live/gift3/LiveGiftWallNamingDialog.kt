/*
 * Bottom sheet that shows the gift wall naming privilege page on a transparent theme with its own
 * drawable background. It opens fully expanded, keeps its peek height matched to the content
 * height, and closes from the close button.
 */
package app.live.gift3

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import app.bitmap.codec.setPeekHeightIfChanged
import app.dialog2.BottomSheetPage
import app.support.viewBinding
import app.lanravel.real.R
import app.lanravel.binding.CloseViewBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

class LiveGiftWallNamingDialog : BottomSheetPage(R.layout.dialog_live_gift_wall_naming_privilege) {
    override fun getTheme(): Int {
        return R.style.theme_bottom_sheet_dialog_transparent
    }

    private val binding by viewBinding(CloseViewBinding::bind)

    override fun onDialogCreated(dialog: BottomSheetDialog, savedInstanceState: Bundle?) {
        super.onDialogCreated(dialog, savedInstanceState)

        // If the sheet container is not found, the custom background, the expanded state and the
        // peek-height listener are all skipped.
        val background = dialog.findViewById<ViewGroup?>(R.id.design_bottom_sheet) ?: return

        background.background =
            ContextCompat.getDrawable(dialog.context, R.drawable.bg_live_gift_wall_naming_privilege)
        // Opens fully expanded instead of at the peek height.
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED

        // Keep the peek height in step with the content height
        binding.root.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            dialog.behavior.setPeekHeightIfChanged(binding.root.height)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.closeView.setOnClickListener {
            dismiss()
        }
    }
}
