/*
 * Shows one media item full screen under a toolbar whose confirm button sends that item's uri to
 * the activity-scoped MediaPickerViewModel. launch replaces the picker container with this
 * fragment, puts the item in its arguments and adds the transaction to the back stack.
 * onViewCreated reads the PickerState from the host, which must be a PickerActivity because of the
 * cast, and the item from the arguments. It then applies insets, binds the toolbar and loads the
 * image. Tapping the image slides the toolbar and hides or shows the system bars, and onResume
 * forces them visible.
 */
package li.etc.mediapicker.preview

import android.os.Bundle
import android.view.View
import androidx.core.view.updatePadding
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.imagepipeline.request.ImageRequestBuilder
import databinding.MpFragmentPickerSinglePreviewBinding
import com.facebook.imagepipeline.common.ResizeOptions
import app.imageview.ImageInfo
import app.bitmap.codec.setWindowInsetsListener
import app.etc.mediapicker.MediaPickerViewModel
import app.etc.mediapicker.PickerActivity
import media.album.MediaItem
import picker.PickerAnimations
import picker.PickerIds
import picker.PickerLayouts
import picker.media.PickerState
import app.support.FragmentHelper
import app.support.hasViewLifecycleOwner
import app.support.WindowUtils
import app.support.viewBinding
import androidx.core.view.WindowInsetsCompat

class SinglePreviewFragment : Fragment(PickerLayouts.singlePreview) {
    private val viewBinding by viewBinding(MpFragmentPickerSinglePreviewBinding::bind)

    private val viewModel by activityViewModels<MediaPickerViewModel>()
    private val toolbarController = PreviewToolbarController(
        object : PreviewToolbarController.ToolbarCallback {
            override val navigationClickListener: () -> Unit = { requireActivity().onBackPressed() }
            // Reads currentItem, which onViewCreated assigns before the toolbar's click listeners
            // are set.
            override val confirmClickListener: () -> Unit = {
                viewModel.emitSingleConfirm(currentItem.uri)
            }

        }
    )

    /**
     * Both are assigned in onViewCreated; reading either one earlier throws.
     */
    lateinit var repository: PickerState
    lateinit var currentItem: MediaItem


    private fun setupInsets() {
        // Keep the toolbar clear of the top window inset
        viewBinding.root.setWindowInsetsListener { view, windowInsetsCompat ->
            val statusHeight = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.statusBars()).top
            viewBinding.mpToolbarLayout.root.updatePadding(top = statusHeight)
        }
    }

    // Slides the toolbar out while it is showing, back in otherwise or when forced
    private fun toggleChrome(forceVisible: Boolean = false) {
        // Returns when hasViewLifecycleOwner() is false, so viewBinding is not read without a
        // view.
        if (!hasViewLifecycleOwner()) return
        val targetAlpha = if (forceVisible || viewBinding.mpToolbarLayout.root.translationY != 0f) {
            1f
        } else {
            0f
        }
        viewBinding.mpToolbarLayout.root.animate()
            .translationY(if (targetAlpha == 0f) -viewBinding.mpToolbarLayout.root.height.toFloat() else 0f)
            .setDuration(200)
            .start()

        // The system bars follow the toolbar, so both hide or show together.
        if (targetAlpha == 0f) WindowUtils.hideSystemBars(requireActivity().window)
        else WindowUtils.showSystemBars(requireActivity().window)
    }

    override fun onResume() {
        super.onResume()
        // Each resume restores the toolbar and system bars, even if they were hidden when the user
        // left.
        toggleChrome(forceVisible = true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        repository = (requireActivity() as PickerActivity).repository
        // requireNotNull throws if the arguments hold no item under BUNDLE_ITEM.
        currentItem = requireNotNull(requireArguments().getParcelable<MediaItem>(BUNDLE_ITEM))
        setupInsets()
        toolbarController.bindView(viewBinding.mpToolbarLayout)
        toolbarController.bindConfirmText(repository)
        loadPreviewImage()
    }

    companion object {
        private const val BUNDLE_ITEM = "BUNDLE_ITEM"

        fun launch(context: FragmentActivity, item: MediaItem) {
            context.apply {
                FragmentHelper.from(supportFragmentManager)
                    .replace(
                        FragmentHelper
                            .withFragmentClass(
                                PickerIds.containerId,
                                classLoader,
                                SinglePreviewFragment::class.java
                            ).arguments(
                                Bundle().apply { putParcelable(BUNDLE_ITEM, item) }
                            )
                            .animations(intArrayOf(PickerAnimations.enterAnimation, PickerAnimations.exitAnimation, PickerAnimations.enterAnimation, PickerAnimations.exitAnimation))
                            .addToBackStack()
                    )
            }
        }
    }

    fun loadPreviewImage() {
        val imageInfo = ImageInfo.Builder().uri(currentItem.uri).build()
        // A resized request is built only when thumbSize is positive. For example, 300 gives
        // ResizeOptions(300, 300); zero or less gives null.
        val resizeRequest = when {
            repository.thumbSize > 0 -> {
                ImageRequestBuilder.newBuilderWithSource(imageInfo.uri)
                    .setResizeOptions(ResizeOptions(repository.thumbSize, repository.thumbSize))
                    .build()
            }

            else -> null
        }

        viewBinding.imageLayout.root.apply {
            // Internal loading and pull-down gestures are turned off here, and a tap on the image
            // toggles the toolbar and system bars.
            setInternalLoadingEnable(false)
            setPullDownGestureEnable(false)
            setImageRequest(ImageRequest.fromUri(imageInfo.uri), resizeRequest)
            setOnClickListener { toggleChrome() }

        }

    }
}
