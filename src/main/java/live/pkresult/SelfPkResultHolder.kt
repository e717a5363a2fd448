/*
 * Fills the score row for the current side of a PK result from currentLiveRoomComposite,
 * currentPkResult and currentScore, showing the room cover, room name and score. bind creates the
 * win and default overlays from the binding's context, so it has to run before bindPkResult or the
 * overlay set there is null. A click on the row passes the bound RoomDetail to the
 * RoomClickListener. A null model clears the row and removes that listener.
 */
package live.pkresult

import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import app.lanravel.real.R
import app.lanravel.binding.RankItemBinding
import com.facebook.drawee.view.SimpleDraweeView
import app.util2.dpToPx
import app.util2.dpToPxInt
import app.drawable.BorderDrawable
import app.image.WebUrlBuilder.ImageUrlHelper
import app.priletec.PrileTecResultModel
import app.room.Room
import app.room.RoomDetail
import app.dialog2.ViewBindingObserver

class SelfPkResultHolder(val callback: SelfPkResultHolder.RoomClickListener) : ViewBindingObserver<RankItemBinding>() {

    private var winGradient: BorderDrawable? = null
    private var defaultImage: Drawable? = null

    /**
     * Target cover size: 30dp converted to whole pixels once per holder and passed to
     * buildSnappedUrl.
     */
    private val imageSize = 30.dpToPxInt()

    fun bindPkResult(resultModel: PrileTecResultModel?) {
        if (resultModel == null) {
            val coverView: SimpleDraweeView = this.requireBinding().coverView
            coverView.getHierarchy().setOverlayImage(null)
            coverView.setImageURI(Uri.EMPTY)
            this.requireBinding().nameView.text = ""
            this.requireBinding().scoreView.text = ""
            this.requireBinding().root.setOnClickListener(null as View.OnClickListener?)
            return
        }
        val liveRoomComposite = resultModel.currentLiveRoomComposite
        val room: Room = liveRoomComposite.room
        val coverView2: SimpleDraweeView = this.requireBinding().coverView
        val pkResultType = resultModel.currentPkResult
        // victory and draw share the gradient overlay; every other result value, null included,
        // uses the default drawable.
        if (pkResultType == "victory" || pkResultType == "draw") {
            coverView2.getHierarchy().setOverlayImage(this.winGradient)
        } else {
            coverView2.getHierarchy().setOverlayImage(this.defaultImage)
        }
        coverView2.setImageURI(ImageUrlHelper.buildSnappedUrl(room.coverUuid, this.imageSize))
        this.requireBinding().nameView.text = room.name
        this.requireBinding().scoreView.text = resultModel.currentScore.toString()
        this.requireBinding().root.setOnClickListener(View.OnClickListener { view: View? ->
            callback.onRoomSelected(liveRoomComposite)
        })
    }

    override fun bind(binding: RankItemBinding, lifecycleOwner: LifecycleOwner) {
        super.bind(binding, lifecycleOwner)
        // The drawables are rebuilt on every bind, so each new binding gets instances created from
        // its own context.
        this.winGradient = BorderDrawable(intArrayOf(-5192, -1197716), 2.0f.dpToPx(), 6.0f.dpToPx())
        this.defaultImage = ContextCompat.getDrawable(binding.root.context, R.drawable.bg_live_pk_result_image_default)
    }

    fun interface RoomClickListener {
        fun onRoomSelected(liveRoomComposite: RoomDetail)
    }
}
