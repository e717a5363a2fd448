/*
 * Fills one score row of a PK result with the opponent side of a PrileTecResultModel: the room
 * cover, the room name, the score, and a click that hands the opponent RoomDetail to the callback.
 * bind must run before bindPkResult, because both overlay drawables are created there from the
 * binding's context and stay null until then. Passing null clears the row, so a reused holder
 * shows nothing stale.
 */
package live.pkresult

import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import app.lanravel.real.R
import app.lanravel.binding.ScoreItemBinding
import com.facebook.drawee.view.SimpleDraweeView
import app.util2.dpToPx
import app.util2.dpToPxInt
import app.drawable.BorderDrawable
import app.image.WebUrlBuilder.ImageUrlHelper
import app.priletec.PrileTecResultModel
import app.room.Room
import app.room.RoomDetail
import app.dialog2.ViewBindingObserver

/**
 * Mirrors SelfPkResultHolder, but reads the opponent fields of the same PrileTecResultModel.
 */
class OpponentPkResultHolder(val callback: OpponentPkResultHolder.OpponentRoomClickListener) : ViewBindingObserver<ScoreItemBinding>() {

    /**
     * Overlay shown when the opponent won or drew; it stays null until bind runs.
     */
    private var winGradient: BorderDrawable? = null
    private var defaultImage: Drawable? = null

    private val imageSize = 30.dpToPxInt()

    fun bindPkResult(resultModel: PrileTecResultModel?) {
        // A null model resets everything the full path sets, including the overlay and the click
        // listener, so no earlier result stays visible.
        if (resultModel == null) {
            val coverView: SimpleDraweeView = this.requireBinding().coverView
            coverView.getHierarchy().setOverlayImage(null)
            coverView.setImageURI(Uri.EMPTY)
            this.requireBinding().nameView.text = ""
            this.requireBinding().scoreView.text = ""
            this.requireBinding().root.setOnClickListener(null as View.OnClickListener?)
            return
        }
        val liveRoomComposite = resultModel.opponentLiveRoomComposite
        val room: Room = liveRoomComposite.room
        val coverView2: SimpleDraweeView = this.requireBinding().coverView
        val pkResultType = resultModel.opponentPkResult
        // Only the exact strings victory and draw get the gradient; a loss, any other value or
        // null falls back to the default overlay.
        if (pkResultType == "victory" || pkResultType == "draw") {
            coverView2.getHierarchy().setOverlayImage(this.winGradient)
        } else {
            coverView2.getHierarchy().setOverlayImage(this.defaultImage)
        }
        coverView2.setImageURI(ImageUrlHelper.buildSnappedUrl(room.coverUuid, this.imageSize))
        this.requireBinding().nameView.text = room.name
        this.requireBinding().scoreView.text = resultModel.opponentScore.toString()
        // The listener captures this model's opponent RoomDetail, so a later click reports the
        // room bound here even if a different model arrives afterwards.
        this.requireBinding().root.setOnClickListener(View.OnClickListener { view: View? ->
            callback.onRoomSelected(liveRoomComposite)
        })
    }

    override fun bind(binding: ScoreItemBinding, lifecycleOwner: LifecycleOwner) {
        super.bind(binding, lifecycleOwner)
        this.winGradient = BorderDrawable(intArrayOf(-5192, -1197716), 2.0f.dpToPx(), 6.0f.dpToPx())
        this.defaultImage = ContextCompat.getDrawable(binding.root.context, R.drawable.bg_live_pk_result_image_default)
    }

    fun interface OpponentRoomClickListener {
        fun onRoomSelected(liveRoomComposite: RoomDetail)
    }
}
