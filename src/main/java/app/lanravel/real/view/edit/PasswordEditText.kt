/*
 * A number-only edit field that holds at most PASSWORD_LENGTH characters. After every text change,
 * a watcher calls the complete listener when the text is exactly that long.
 */
package app.lanravel.real.view.edit

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * Entry of a numeric verification code of [PASSWORD_LENGTH] digits. Once all digits are typed,
 * the complete listener gets the code.
 */
class PasswordEditText @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    private var completeListener: ((String) -> Unit)? = null

    init {
        inputType = InputType.TYPE_CLASS_NUMBER
        // A longer paste is cut down to six characters, so the length check below can never see
        // more than six.
        filters = arrayOf(InputFilter.LengthFilter(PASSWORD_LENGTH))
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                val code = s?.toString().orEmpty()
                // The listener fires on each change that leaves six characters, so replacing a
                // digit in a full code calls it again. A null Editable counts as empty and never
                // fires.
                if (code.length == PASSWORD_LENGTH) completeListener?.invoke(code)
            }
        })
    }

    /**
     * Passing null stops any further calls.
     */
    fun setOnPasswordCompleteListener(listener: ((String) -> Unit)?) {
        completeListener = listener
    }

    companion object {
        const val PASSWORD_LENGTH = 6
    }
}
