package app.lanravel.real.view.live

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.ss.bytertc.engine.data.PlayerState

/**
 * The live room's background-music entry: shown while a song is playing or paused, activated while
 * it plays, hidden otherwise.
 */
class LiveMusicView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatTextView(context, attrs) {

    init {
        if (text.isNullOrEmpty()) text = "♪"
        visibility = View.GONE
    }

    fun setMusicState(state: PlayerState) {
        visibility = if (state == PlayerState.PLAYING || state == PlayerState.PAUSED) View.VISIBLE else View.GONE
        isActivated = state == PlayerState.PLAYING
    }
}
