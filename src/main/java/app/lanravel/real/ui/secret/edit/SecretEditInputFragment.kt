/*
 * Runs a single-field text editor that returns the edited value to the calling activity.
 * createIntent packs a type and optional starting text into the arguments, and onViewCreated reads
 * them back through the Bundle extension properties. The field is set up only for the hobby type;
 * any other type finishes at once. The hobby field allows 20 characters and shows a live
 * trimmed-length counter. Pressing done returns the trimmed text together with the type, while the
 * inset listener pads the root to stay clear of the keyboard or navigation bar.
 */
package app.lanravel.real.ui.secret.edit

import app.support.WindowUtils
import app.support.DeviceUtils
import androidx.core.view.WindowInsetsCompat
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding
import app.bitmap.codec.setWindowInsetsListener
import app.bitmap.codec.showKeyboard
import app.dialog2.TrackedFragment
import app.support.viewBinding
import app.lanravel.real.R
import app.lanravel.binding.TextEditBinding
import app.lanravel.real.ui.base.BaseActivity
import app.util.FragmentLauncher
import app.util2.dpToPxInt
import kotlin.math.min

class SecretEditInputFragment : TrackedFragment(R.layout.fragment_secret_edit_input) {
    private val binding by viewBinding(TextEditBinding::bind)
    /**
     * Starting text from the arguments, or "" when none was passed; assigned once in
     * onViewCreated.
     */
    private lateinit var _originValue: String
    /**
     * Overwritten from the arguments, whose getter also falls back to the hobby type when the key
     * is absent.
     */
    private var bundleType = BUNDLE_TYPE_HOBBY
    /**
     * Cap used by both the LengthFilter and the counter; it stays 0 unless the hobby branch sets
     * it to 20.
     */
    private var maxLength = 0

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupWindow()
        binding.toolbar.setNavigationOnClickListener(::onBackClicked)
        bundleType = requireArguments().bundleType
        _originValue = requireArguments().text
        // Only the hobby type has a branch, and it returns early. Falling through to finish means
        // an unknown type closes the screen without setting a result.
        when (bundleType) {
            BUNDLE_TYPE_HOBBY -> {
                maxLength = 20
                binding.toolbar.title = "特殊爱好"
                binding.editTextView.apply {
                    setText(_originValue)
                    // Places the cursor after any prefilled text; skipped for empty text.
                    if (_originValue.isNotEmpty()) {
                        setSelection(_originValue.length)
                    }
                    inputType =
                        InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
                    // The filter counts raw characters, spaces included, while the counter shows
                    // the trimmed length. For example, "  ab  " displays 2/20 but uses 6 of the 20
                    // allowed characters.
                    filters = arrayOf(
                        InputFilter.LengthFilter(
                            maxLength
                        )
                    )
                    // Counter for the prefilled text, for example "ab" gives "2/20";
                    // afterTextChanged keeps it current.
                    this@SecretEditInputFragment.binding.countView.text =
                        "${text?.trim()?.length ?: 0}/$maxLength"
                    addTextChangedListener(object : TextWatcher {
                        override fun beforeTextChanged(
                            s: CharSequence?,
                            start: Int,
                            count: Int,
                            after: Int,
                        ) {
                        }

                        override fun onTextChanged(
                            s: CharSequence?,
                            start: Int,
                            before: Int,
                            count: Int,
                        ) {
                        }

                        // Only this callback does any work; the other two are required by
                        // TextWatcher.
                        override fun afterTextChanged(s: Editable?) {
                            this@SecretEditInputFragment.binding.countView.text =
                                "${s?.trim()?.length ?: 0}/$maxLength"
                        }
                    })
                    setSingleLine(false)
                    // min(3, 5) is 3, so the field spans three to five lines.
                    minLines = min(3, 5)
                    maxLines = 5
                    gravity = Gravity.LEFT
                    // The 40dp bottom padding, larger than the other sides, keeps text above the
                    // counter, which is pinned bottom-right just below.
                    setPadding(15.dpToPxInt(), 15.dpToPxInt(), 15.dpToPxInt(), 40.dpToPxInt())
                }
                this.binding.countView.updateLayoutParams<FrameLayout.LayoutParams> {
                    gravity = Gravity.BOTTOM or Gravity.RIGHT
                    bottomMargin = 15.dpToPxInt()
                }
                binding.doneView.setOnClickListener(::onDoneClicked)
                binding.editTextView.showKeyboard(requireActivity().window)
                return
            }
        }
        requireActivity().finish()
    }

    private fun onBackClicked(view: View) {
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    private fun onDoneClicked(view: View) {
        // A null Editable becomes "", and surrounding whitespace is dropped.
        val value = binding.editTextView.text?.toString()?.trim() ?: ""

        requireActivity().setResult(Activity.RESULT_OK, Intent().apply {
            putExtras(Bundle().apply {
                putString(BUNDLE_TYPE, bundleType)
                // A cleared field is signalled by BUNDLE_TEXT being absent, not by an empty
                // string; the type is always present.
                if (value.isNotEmpty()) {
                    putString(BUNDLE_TEXT, value)
                }
            })
        })
        requireActivity().finish()
    }

    private fun setupWindow() {
        WindowUtils.setupSystemBars(requireActivity().window, lightStatusBar = !DeviceUtils.isNightMode(resources))
        // Bottom padding uses the keyboard height while it is shown, otherwise the navigation bar
        // height. For example, IME 800 px with nav 48 px gives 800, and IME 0 gives 48. Top
        // padding is the status bar height.
        binding.root.setWindowInsetsListener { view, insets ->
            val imeBottom =
                insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
            val navBottom =
                insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            view.updatePadding(
                top = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top,
                bottom = if (imeBottom > 0) imeBottom else navBottom
            )
        }
    }

    private val Bundle.bundleType: String
        get() {
            return getString(
                BUNDLE_TYPE, BUNDLE_TYPE_HOBBY
            )
        }

    /**
     * Returns "" when the key is absent, so _originValue is never null.
     */
    private val Bundle.text: String
        get() {
            return getString(
                BUNDLE_TEXT
            ) ?: ""
        }

    companion object {
        /**
         * Text is stored only when it is non-empty, so null and "" both reach the fragment as "".
         */
        fun createIntent(context: Context, type: String, text: String?): Intent {
            return FragmentLauncher.createIntent(
                context,
                SecretEditInputFragment::class.java.name,
                BaseActivity.createLimeThemeBundle(),
                Bundle().apply {
                    putString(BUNDLE_TYPE, type)
                    if (!text.isNullOrEmpty()) {
                        putString(BUNDLE_TEXT, text)
                    }
                },
            )
        }

        /**
         * These keys serve both the launch arguments and the result extras.
         */
        const val BUNDLE_TYPE = "bundle_type"
        const val BUNDLE_TYPE_HOBBY = "special_hobby"
        const val BUNDLE_TEXT = "bundle_text"
    }
}
