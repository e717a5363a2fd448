/*
 * Fills the current room's cell on a finished PK result screen with its cover, name and score, and
 * makes the cell open that room. bind must run first: it stores the view binding and creates the
 * two overlay drawables that bindResult picks between. bindResult reads only the current-side
 * fields of the result model, and a null model clears the cell.
 */
package app.lanravel.real.ui.live.pk.end.component

import androidx.core.content.ContextCompat
import android.graphics.drawable.Drawable
import android.net.Uri
import androidx.lifecycle.LifecycleOwner
import app.lanravel.real.R
import app.lanravel.real.ui.base.BaseContract
import app.drawable.BorderDrawable
import app.lanravel.binding.RankItemBinding
import app.priletec.PrileTecResultModel
import app.room.RoomDetail
import app.util2.dpToPx
import app.util2.dpToPxInt
import app.image.WebUrlBuilder.ImageUrlHelper

class DaldeTraCurrentRoomComponent(val callback: CurrentRoomCallback) :
    BaseContract.ComponentBinding<RankItemBinding>() {

    /**
     * Pixel size requested for the cover image, derived from 30dp.
     */
    private val avatarSize = 30.dpToPxInt()

    /**
     * Both overlays stay null until bind creates them.
     */
    private var victoryGradient: BorderDrawable? = null

    private var defaultResultImage: Drawable? = null

    fun bindResult(resultModel: PrileTecResultModel?) {
        // Clearing also removes the click listener, so an emptied cell no longer reports a room.
        if (resultModel == null) {
            requireBinding().coverView.run {
                hierarchy.setOverlayImage(null)
                setImageURI(Uri.EMPTY)
            }
            requireBinding().nameView.text = ""
            requireBinding().scoreView.text = ""
            requireBinding().root.setOnClickListener(null)
        } else {
            val data = resultModel.currentLiveRoomComposite
            val room = data.room
            requireBinding().coverView.run {
                val result = resultModel.currentPkResult
                // A victory or a draw gets the gradient frame
                val gradient = result == "victory" || result == "draw"
                hierarchy.setOverlayImage(
                    if (gradient) victoryGradient else defaultResultImage
                )
                setImageURI(
                    ImageUrlHelper.buildSnappedUrl(room.coverUuid, avatarSize)
                )
            }
            requireBinding().nameView.text = room.name
            requireBinding().scoreView.text = resultModel.currentScore.toString()
            // The listener captures this call's RoomDetail, so a later bindResult replaces it with
            // the newer room.
            requireBinding().root.setOnClickListener {
                callback.onRoomSelected(data)
            }
        }
    }

    override fun bind(binding: RankItemBinding, lifecycleOwner: LifecycleOwner) {
        super.bind(binding, lifecycleOwner)
        // A new border drawable is built on each bind, with two fixed colours and dimensions
        // converted from dp.
        victoryGradient = BorderDrawable(
            intArrayOf(0xFFFFEBB8.toInt(), 0xFFEDB96C.toInt()),
            2f.dpToPx(),
            6f.dpToPx()
        )
        defaultResultImage = ContextCompat.getDrawable(
            binding.root.context,
            R.drawable.bg_live_pk_result_image_default
        )
    }

    interface CurrentRoomCallback {

        fun onRoomSelected(liveRoomComposite: RoomDetail)
    }
}
