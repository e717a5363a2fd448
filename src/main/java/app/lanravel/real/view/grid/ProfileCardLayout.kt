package app.lanravel.real.view.grid

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * The badge card of a profile (rich badge, star badge, gift wall); its view groups
 * (androidx.constraintlayout.widget.Group) switch the badge rows, so the card is a ConstraintLayout.
 */
class ProfileCardLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr)
