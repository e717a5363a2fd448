/*
 * Lets the user edit the text of one quick-chat note. The note id comes from the arguments set by
 * newInstance. Each edit updates a character count and enables confirm only for non-empty trimmed
 * text. Confirm posts the id and trimmed text as a fragment result to the parent fragment manager
 * under a fixed request key, then closes; cancel just closes.
 */
package quicknote

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import app.lanravel.real.R

import app.dialog2.BaseDialogPage
import app.dialog2.CoordinatorDialog
import app.bitmap.codec.showKeyboard
import app.support.viewBinding

import layoutbinding.DialogMessageQuickChatNoteTextUpdateBinding

class QuickChatNoteUpdateDialog : BaseDialogPage(R.layout.dialog_message_quick_chat_note_text_update) {
    private val binding: DialogMessageQuickChatNoteTextUpdateBinding by viewBinding(DialogMessageQuickChatNoteTextUpdateBinding::bind)

    /**
     * -1 remains only when reading the arguments fails; the dialog dismisses itself in that case.
     */
    private var noteId = -1L

    override fun createBuilder(): CoordinatorDialog.DialogConfig {
        return CoordinatorDialog.DialogConfig.DialogConfigBuilder().build()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireArguments throws when no arguments were set, for example when the dialog was
        // created without newInstance. A bundle without the key still yields 0 from getLong and
        // does not throw.
        try {
            noteId = requireArguments().getLong("bundle_code")
        } catch (e: Exception) {
            dismiss()
        }
        binding.inputView.apply {
            requestFocus()
            showKeyboard(requireDialog().window)
            addTextChangedListener(object : TextWatcher {

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    /* no-op */
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    /* no-op */
                }

                override fun afterTextChanged(s: Editable?) {
                    val inputString = s?.trim()?.toString() ?: ""
                    // The count uses the trimmed length, so "  ab " shows 2/15; the 15 appears
                    // only in this label.
                    binding.countView.text = "${inputString.length}/15"
                    refreshState()
                }
            })
        }
        binding.cancelView.setOnClickListener {
            onCancelClick(it)
        }
        binding.confirmView.setOnClickListener {
            onConfirmClick(it)
        }
    }

    /**
     * Runs after every text change; whitespace-only input trims to empty and keeps confirm
     * disabled.
     */
    private fun refreshState() {
        val inputString = binding.inputView.text?.trim()?.toString() ?: ""
        val enableClick = inputString.isNotEmpty()
        binding.confirmView.isEnabled = enableClick
        binding.confirmView.styleApplier.updateStyleType(if (enableClick) 0 else 6)
    }

    private fun onCancelClick(view: View) {
        dismiss()
    }

    private fun onConfirmClick(view: View) {
        val inputString = binding.inputView.text?.trim()?.toString() ?: ""

        // The id goes back under the same bundle_code key, so the receiver can tell which note the
        // text belongs to.
        val result = Bundle().apply { putLong("bundle_code", noteId);putString("bundle_text", inputString) }
        // Only a listener registered on the parent fragment manager for this key receives the
        // result; this dialog does not store the note itself.
        parentFragmentManager.setFragmentResult("MessageQuickChatNoteTextUpdateDialog.request_key", result)
        dismiss()
    }

    companion object {
        fun newInstance(key: Long): QuickChatNoteUpdateDialog {
            val dialog = QuickChatNoteUpdateDialog()
            val bundle = Bundle()
            bundle.putLong("bundle_code", key)
            dialog.arguments = bundle
            return dialog
        }
    }
}
