/*
 * Shows one image, loaded from a URL passed in the fragment arguments, in a LargeDraweeView with a
 * close button and a toolbar held below the status bar. start puts the URL under "bundle_url", and
 * onViewCreated reads it back, sets up the system bars and insets, then starts the image request.
 * ScaleHook works out a single fit scale from the image and view sizes and reports it as both the
 * minimum and the maximum scale.
 */
package ui

import app.support.WindowUtils
import android.content.Context
import android.graphics.PointF
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.view.WindowInsetsCompat
import app.lanravel.real.R
import app.lanravel.real.ui.base.BaseActivity
import app.dialog2.TrackedFragment
import app.dialog2.applyWindowInsets
import com.facebook.imagepipeline.request.ImageRequest
import app.lanravel.binding.ImagePreviewBinding
import li.etc.widget.largedraweeview.LargeDraweeView
import app.util.FragmentLauncher
import app.support.DeviceUtils
import app.support.viewBinding
import app.bitmap.codec.setWindowInsetsListener

class LongImageFragment : TrackedFragment(R.layout.fragment_long_image) {

    companion object {
        fun start(context: Context, url: String) {
            FragmentLauncher.startFragment(
                context,
                LongImageFragment::class.java.name,
                BaseActivity.createDefaultThemeBundle(),
                Bundle().apply {
                    // This key must match the one read back in onViewCreated.
                    putString("bundle_url", url)
                }
            )
        }
    }

    private val binding by viewBinding(ImagePreviewBinding::bind)
    /**
     * Assigned in onViewCreated before setupImage reads it; reading it any earlier throws because
     * it is lateinit.
     */
    lateinit var _url: String

    private fun setupImage() {
        binding.closeView.setOnClickListener {
            requireActivity().finish()
        }

        binding.imageView.setScaleValueHook(ScaleHook())
        binding.imageView.setImageRequest(
            ImageRequest.fromUri(
                Uri.parse(_url)
            )
        )
    }

    private fun setupWindowInsets() {
        WindowUtils.setupSystemBars(
            requireActivity().window,
            lightStatusBar = !DeviceUtils.isNightMode(resources)
        )
        binding.root.setWindowInsetsListener { _, insets ->
            binding.toolbar.layoutParams = binding.toolbar.layoutParams.apply {
                // The cast assumes the toolbar's parent supplies margin layout params; any other
                // type throws ClassCastException.
                this as ViewGroup.MarginLayoutParams

                // Only the status bar's top inset moves the toolbar; the insets are then passed on
                // to applyWindowInsets.
                topMargin = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
            }

            applyWindowInsets(insets)
        }
    }


    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // A missing argument becomes an empty string, which is still parsed into a Uri and
        // requested.
        _url = requireArguments().getString("bundle_url") ?: ""
        setupWindowInsets()
        setupImage()
    }


    inner class ScaleHook : LargeDraweeView.ScaleValueHook {
        /**
         * Written by computeScale and returned by both getMinScale and getMaxScale.
         */
        private var scale: Float = 0f
        var imageWidth: Float = 0f

        override fun computeScale(
            imageWidth: Int,
            imageHeight: Int,
            viewWidth: Int,
            viewHeight: Int
        ) {

            // A landscape image fits by height and a portrait or square one by width: 2000x500 in
            // a 1080x1920 view gives 1920/500 = 3.84, while 1000x5000 gives 1080/1000 = 1.08.
            if (imageWidth > imageHeight) {
                scale = viewHeight.toFloat() / imageHeight
            } else {
                scale = viewWidth.toFloat() / imageWidth
            }

            this.imageWidth = imageWidth.toFloat()
        }

        /**
         * The min and max are equal, so the image stays at the fit scale.
         */
        override fun getMinScale(): Float {
            return scale
        }

        override fun getMaxScale(): Float {
            return scale
        }

        /**
         * x is half the image width and y is 0, so the centre point sits at the image's top edge.
         */
        override fun getCenter(): PointF {
            return PointF(imageWidth / 2, 0f)
        }

    }
}
