/*
 * Shows one image full screen from a JSON-encoded Image passed in the fragment arguments.
 * newInstance serializes the image under a fixed key. onViewCreated parses it back, builds a URL
 * from its uuid and the screen width, and hands it to the binding's root view.
 */
package secret.detail

import android.os.Bundle
import android.view.View
import app.dialog2.TrackedFragment
import app.image.WebUrlBuilder
import app.imageview.ImageInfo
import media.Image
import app.support.contextHelper
import app.support.viewBinding
import app.lanravel.real.R
import app.lanravel.binding.LargeImageBinding
import com.alibaba.fastjson.JSON

class SecretPhotoFragment : TrackedFragment(R.layout.fragment_secret_detail_photo) {

    private val binding by viewBinding(LargeImageBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // requireArguments throws IllegalStateException if no arguments were set, which happens
        // when the fragment is built without newInstance.
        val image = JSON.parseObject(requireArguments().getString(ARGS_IMAGE), Image::class.java)

        // The image uuid is filled into the configured URL pattern at the screen's width to get
        // the loadable address.
        val realUrl = WebUrlBuilder.ImageUrlHelper.fillPattern(
            image.uuid,
            requireContext().contextHelper().screenWidth
        )

        val imageInfo = ImageInfo.Builder()
            .url(realUrl)
            .build()

        binding.root.setImageInfo(imageInfo)
    }

    companion object Factory {
        /**
         * The same key is used for writing in newInstance and for reading in onViewCreated.
         */
        private const val ARGS_IMAGE = "bundle_image"

        fun newInstance(image: Image): SecretPhotoFragment {
            val fragment = SecretPhotoFragment()

            fragment.arguments = Bundle().apply {
                putString(ARGS_IMAGE, JSON.toJSONString(image))
            }

            return fragment
        }
    }

}
