package app.lanravel.real.view.live

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/**
 * The row of viewer avatars in the live room's header; its holder turns the horizontal fading
 * edges on once the row is long enough to scroll.
 */
class SolreRaRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : RecyclerView(context, attrs, defStyleAttr)
