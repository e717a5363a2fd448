/*
 * Loads one bundled drawable into the root drawee by turning its resource id into a resource URI
 * and building an image request from it when the view is created.
 */
package alvovan

import android.os.Bundle
import android.view.View

import app.lanravel.real.R

import app.dialog2.TrackedFragment
import app.support.viewBinding

import com.facebook.imagepipeline.request.ImageRequest

import app.lanravel.binding.LargeDraweeBinding

import com.facebook.common.util.UriUtil

class LiveAlvoVanLongImageFragment :
    TrackedFragment(R.layout.fragment_live_honor_guest_long_image) {
    private val binding: LargeDraweeBinding by viewBinding(LargeDraweeBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.binding.root.setImageRequest(
            ImageRequest.fromUri(
                UriUtil.getUriForResourceId(
                    R.drawable.bg_live_honor_guest_long_image
                )
            )
        )
    }
}
