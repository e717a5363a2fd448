/*
 * A base for bottom-sheet recommendation prompts: each subclass supplies an icon, title, subtitle,
 * button text and confirm action, and this class binds them into one shared layout. On view
 * creation it styles the system bars with a light status bar, pads the root above the navigation
 * bar, and then binds the views. When the dialog is created, the sheet container gets a rounded
 * surface background. The close button dismisses the sheet, while the done button only calls
 * onConfirm, so each subclass decides whether to dismiss.
 */
package recommend.dialog

import app.support.WindowUtils
import androidx.core.view.WindowInsetsCompat
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import app.lanravel.real.R
import app.lanravel.binding.TitleDialogBinding
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.util2.DimensionUtils
import app.drawable.CornerSurfaceDrawable
import app.bitmap.codec.setWindowInsetsListener
import app.dialog2.BottomSheetPage
import app.support.viewBinding

abstract class RecommendBaseDialog : BottomSheetPage(R.layout.dialog_recommend_unfinished) {

    abstract val iconRes: Int
    abstract val title: String
    abstract val subtitle: CharSequence
    abstract val doneText: String

    abstract fun onConfirm()

    private val binding by viewBinding(BindingFactory)

    override fun getTheme(): Int = R.style.theme_bottom_sheet_dialog_transparent

    // --- lifecycle ---

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupWindow()
        // bindViews reads the abstract properties at this point, so subclass values must be
        // available by onViewCreated; getter-based overrides are evaluated here with the fragment
        // attached.
        bindViews()
    }

    private fun bindViews() {
        binding.closeView.setOnClickListener(::onCloseClick)
        binding.iconView.setImageResource(iconRes)
        binding.titleView.text = title
        binding.subtitleView.text = subtitle
        binding.doneView.text = doneText
        binding.doneView.setOnClickListener(::onActionClick)
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    private fun onActionClick(view: View) {
        onConfirm()
    }

    private fun setupWindow() {
        val window = requireDialog().window
        WindowUtils.setupSystemBars(window, lightStatusBar = true)
        binding.root.setWindowInsetsListener(InsetsPaddingListener)
    }

    override fun onDialogCreated(dialog: BottomSheetDialog, savedInstanceState: Bundle?) {
        super.onDialogCreated(dialog, savedInstanceState)
        // If the Material sheet container is not found, the default background is left unchanged.
        val bottomSheet = dialog.delegate.findViewById<ViewGroup>(R.id.design_bottom_sheet) ?: return
        bottomSheet.background = CornerSurfaceDrawable(requireContext())
    }

    private object BindingFactory : (View) -> TitleDialogBinding {
        override fun invoke(view: View) = TitleDialogBinding.bind(view)
    }

    // Keeps the content above the bottom system inset plus a 20dp margin
    private object InsetsPaddingListener : (View, WindowInsetsCompat) -> Unit {
        override fun invoke(view: View, insets: WindowInsetsCompat) {
            // The bottom padding is replaced rather than added to, so repeated inset dispatches do
            // not stack; for example, a 48px navigation bar with 20dp converting to 60px gives
            // 108px.
            view.setPadding(
                view.paddingLeft,
                view.paddingTop,
                view.paddingRight,
                insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom + DimensionUtils.dpToPxInt(20),
            )
        }
    }
}
