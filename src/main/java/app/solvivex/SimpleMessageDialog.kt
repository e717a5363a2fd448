/*
 * Shows an alert with an optional title, a message, a close button and one positive button whose
 * text defaults to the ok string. newInstance stores the values in the fragment arguments and
 * onCreateDialog reads them back, so the dialog has to be created through newInstance.
 */
package app.solvivex

import android.app.Dialog
import android.os.Bundle
import app.lanravel.real.App
import app.lanravel.real.R
import app.dialog.AlertDialog
import app.dialog2.BaseDialogPage
import app.dialog2.CoordinatorDialog

class SimpleMessageDialog : BaseDialogPage() {

    override fun createBuilder(): CoordinatorDialog.DialogConfig {
        return CoordinatorDialog.DialogConfig.DialogConfigBuilder()
            .build()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // requireArguments throws when no arguments were set, as happens if the dialog is built
        // without newInstance.
        val arguments = requireArguments()

        fun getTitle(): String? {
            return arguments.getString(BUNDLE_TITLE)
        }

        fun getMessage(): String? {
            return arguments.getString(BUNDLE_MESSAGE)
        }

        fun getPositiveText(): String? {
            return arguments.getString(BUNDLE_POSITIVE_TEXT)
        }

        val title = getTitle()
        val message = getMessage()
        val positiveText = getPositiveText()

        val builder = AlertDialog.Builder(context)
            .apply {
                // An empty or absent title leaves the title unset rather than showing a blank one;
                // newInstance already leaves an empty title out of the bundle.
                if (!title.isNullOrEmpty()) {
                    setTitle(title)
                }

                setShowCloseButton(true)

                setMessage(message ?: "")
                // Null text falls back to an empty string, and no click listener is passed.
                setPositiveButton(positiveText ?: "", null)
            }

        return builder.create()!!
    }

    companion object {

        private const val BUNDLE_TITLE = "bundle_title"
        private const val BUNDLE_MESSAGE = "bundle_message"
        private const val BUNDLE_POSITIVE_TEXT = "bundle_positive_text"

        fun newInstance(
            title: String? = null,
            message: String,
            positiveText: String = App.context.getString(R.string.ok)
        ): SimpleMessageDialog {
            return SimpleMessageDialog().apply {
                arguments = Bundle().apply {
                    if (!title.isNullOrEmpty()) {
                        putString(BUNDLE_TITLE, title)
                    }

                    putString(BUNDLE_MESSAGE, message)
                    putString(BUNDLE_POSITIVE_TEXT, positiveText)
                }
            }
        }

    }

}
