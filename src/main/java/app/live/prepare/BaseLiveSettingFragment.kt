/*
 * Drives a screen for preparing a live broadcast, where the user edits a title, a cover image and
 * a background image. All edits live in a LivePrepareRepository that the subclass builds in
 * onCreate; the views only mirror that state. onCreate restores the repository's saved state
 * first. onViewCreated then wires listeners, applies insets, renders the current state and starts
 * collecting the list of preset backgrounds. Both image picks share one CropHelper, and its result
 * is routed by the repository.imageTarget tag set just before each launch.
 */
package app.live.prepare

import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import app.badge2.ImageTypeProvider
import app.bitmap.codec.BackgroundDrawables
import app.bitmap.codec.setWindowInsetsListener
import app.crop.CropConfig
import app.dialog2.TrackedFragment
import app.flow.catchNetworkWithCallback
import app.image.WebUrlBuilder
import wg.EdgeSpacingItemDecoration
import app.session.UserSession
import app.support.WindowUtils
import app.support.viewBinding
import app.lanravel.real.R
import app.lanravel.binding.PhotoEditBinding
import app.lanravel.real.ui.crop.CropHelper
import app.lanravel.real.view.recycler.layoutmanager.LinearLayoutManagerFixed
import androidx.core.graphics.ColorUtils
import app.util2.DimensionUtils
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.request.ImageRequestBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import live.background.BackgroundAdapter
import live.model2.LivePrepareBackground
import live.model2.LivePrepareCover

abstract class BaseLiveSettingFragment : TrackedFragment(R.layout.fragment_base_live_setting) {

    /**
     * Assigned in onCreate, so touching it from a property initializer or before onCreate throws
     * UninitializedPropertyAccessException.
     */
    lateinit var repository: LivePrepareRepository

    protected val binding by viewBinding(PhotoEditBinding::bind)

    /**
     * 120dp in pixels, used both as the local decode size and as the width asked of the image URL
     * builder for remote covers.
     */
    private val coverSize = DimensionUtils.dpToPxInt(120)

    /**
     * Created on first use and kept for the fragment's lifetime, so a recreated view gets the same
     * adapter and its selection state.
     */
    private val backgroundAdapter: BackgroundAdapter by lazy(LazyThreadSafetyMode.NONE) {
        BackgroundAdapter(object : BackgroundAdapter.Callback {
            override fun onBackgroundSelected(background: LivePrepareBackground) {
                // Calls bindBackgroundView with its default false, so the adapter is not told to
                // reselect.
                repository.editBackground = background
                bindBackgroundView()
            }

            override fun onItemClick(position: Int) {
                // The tag is read back in the cropHelper callback; the crop asks for a 1:2 aspect
                // ratio and a max width of 1000.
                repository.imageTarget = "live_background"
                cropHelper.launch(
                    CropConfig.CropConfigBuilder()
                        .withAspectRatio(1, 2)
                        .withMaxWidth(1000)
                        .build(),
                    ImageTypeProvider.buildImageType()
                )
            }
        })
    }

    /**
     * Results are routed only by the tag in repository.imageTarget; a result whose tag matches
     * neither value is dropped.
     */
    private val cropHelper = CropHelper(this) { uri ->
        if (repository.imageTarget == "live_cover") {
            repository.editCover = LivePrepareCover.Local(uri)
            bindCoverView()
        } else if (repository.imageTarget == "live_background") {
            repository.editBackground = LivePrepareBackground.Custom(uri)
            // Passes true so the adapter's selection moves to the new custom background.
            bindBackgroundView(true)
        }
    }

    abstract fun createRepository(args: Bundle?): LivePrepareRepository

    abstract fun onNextStep()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // State is restored here, before any view exists, so refreshUi in onViewCreated already
        // shows the restored edits.
        repository = createRepository(arguments).apply {
            restoreState(savedStateRegistry)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without a signed-in user the activity is finished and none of the view setup below runs.
        if (UserSession.instance.currentUser == null) {
            requireActivity().finish()
            return
        }

        setupInsets()
        bindListeners()
        refreshUi()
        observeBackgrounds()
    }

    private fun bindListeners() {
        binding.closeView.setOnClickListener(::onCloseClick)
        binding.editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Whitespace is trimmed before storing, and a null Editable becomes an empty
                // title; the done button then follows formDataCompleted.
                repository.editTitle = s?.trim()?.toString() ?: ""

                binding.doneView.isEnabled = repository.formDataCompleted
            }
        })
        // Alpha 178 of 255 gives a black mask at about 70% opacity.
        binding.coverMaskView.background = BackgroundDrawables.create(
            ColorUtils.setAlphaComponent(Color.BLACK, 178),
            6,
            80
        )
        binding.coverLayout.setOnClickListener(::onCoverClick)

        (binding.recyclerView.itemAnimator as? DefaultItemAnimator)?.apply {
            // Turning off change animations makes selection updates rebind items in place instead
            // of cross-fading them.
            supportsChangeAnimations = false
        }
        binding.recyclerView.layoutManager = LinearLayoutManagerFixed(
            requireContext(),
            LinearLayoutManager.HORIZONTAL,
            false
        )
        binding.recyclerView.addItemDecoration(
            EdgeSpacingItemDecoration(DimensionUtils.dpToPxInt(12))
        )
        binding.recyclerView.adapter = backgroundAdapter

        binding.doneView.setOnClickListener(::onNextClick)
    }

    private fun onCloseClick(view: View) {
        requireActivity().finish()
    }

    private fun onCoverClick(view: View) {
        repository.imageTarget = "live_cover"
        cropHelper.launch(
            CropConfig.CropConfigBuilder()
                .withAspectRatio(2, 3)
                .withMaxWidth(1440)
                .build(),
            ImageTypeProvider.buildImageType()
        )
    }

    private fun onNextClick(view: View) {
        onNextStep()
    }

    private fun setupInsets() {
        WindowUtils.setupSystemBars(requireActivity().window, lightStatusBar = false)


        // Runs on every inset dispatch. Each margin is written back through layoutParams so the
        // new value takes effect.
        binding.root.setWindowInsetsListener { _, windowInsetsCompat ->
            (binding.bottomSpaceView.layoutParams as ViewGroup.MarginLayoutParams).apply {
                bottomMargin = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
                binding.bottomSpaceView.layoutParams = this
            }

            (binding.closeView.layoutParams as ViewGroup.MarginLayoutParams).apply {
                // The status bar height is read ignoring visibility, so the close button keeps its
                // offset even while the status bar is hidden.
                topMargin = windowInsetsCompat.getInsetsIgnoringVisibility(WindowInsetsCompat.Type.statusBars()).top
                binding.closeView.layoutParams = this
            }

            adjustViewsForInset(windowInsetsCompat)
        }
    }

    // Moves the title form up when the keyboard would cover the title input.
    fun adjustViewsForInset(windowInsetsCompat: WindowInsetsCompat) {
        val keyboardHeight = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.ime()).bottom
        // This is the space below the input, measured from its laid-out bottom, which does not
        // include any translationY set below.
        val adjustedRect = binding.root.height - binding.editText.bottom

        if (keyboardHeight > 0) {
            // Example: root 2000px and input bottom 1500px leave 500px; an 800px keyboard gives
            // -300, so the four views move up 300px. A 400px keyboard gives +100 and nothing
            // moves.
            val adjustedTranslationY = (adjustedRect - keyboardHeight).toFloat()

            if (adjustedTranslationY < 0.0f) {
                binding.titleView.translationY = adjustedTranslationY
                binding.coverLayout.translationY = adjustedTranslationY
                binding.editText.translationY = adjustedTranslationY
                binding.editTextTagView.translationY = adjustedTranslationY
            }
        } else {
            // With the keyboard gone, all four views return to their laid-out positions.
            binding.titleView.translationY = 0f
            binding.coverLayout.translationY = 0f
            binding.editText.translationY = 0f
            binding.editTextTagView.translationY = 0f
        }
    }

    /**
     * Open so subclasses can render extra state. The title is set only when non-empty; setText
     * fires the TextWatcher, which writes the trimmed title back and refreshes the done button.
     */
    open fun refreshUi() {
        bindCoverView()
        bindBackgroundView(true)

        val title = repository.editTitle
        if (!title.isNullOrEmpty()) {
            binding.editText.setText(title)
        }
    }

    fun bindBackgroundView(notifyBackgroundAdapter: Boolean = false) {
        val context = requireContext()
        val screenSize = DimensionUtils.contextHelper(context)
        val currentBackground = repository.editBackground
        val backgroundLocalUri = repository.liveEditable.selectBackgroundLocalUri
        val backgroundImageUuid = repository.liveEditable.backgroundImageUuid

        // Only callers that change the selection outside the adapter pass true.
        if (notifyBackgroundAdapter) {
            backgroundAdapter.setSelectedBackground(currentBackground)
        }

        // A local Uri wins over a server uuid and is decoded at screen size. With neither,
        // Uri.EMPTY clears the view. editBackground is used here only for the adapter's selection.
        if (backgroundLocalUri != null) {
            binding.backgroundView.setImageRequest(
                ImageRequestBuilder.newBuilderWithSource(backgroundLocalUri)
                    .setResizeOptions(
                        ResizeOptions(
                            screenSize.screenWidth,
                            screenSize.screenHeight
                        )
                    )
                    .build()
            )
        } else if (!backgroundImageUuid.isNullOrEmpty()) {
            binding.backgroundView.setImageURI(
                WebUrlBuilder.ImageUrlHelper.buildUrlForWidth(
                    backgroundImageUuid,
                    screenSize.screenWidth
                )
            )
        } else {
            binding.backgroundView.setImageURI(Uri.EMPTY)
        }
    }

    fun bindCoverView() {
        val cover = repository.editCover
        val hasCover = cover != null

        // Setting or clearing a cover can change whether the form is complete, so the done button
        // is recomputed on every bind.
        binding.doneView.isEnabled = repository.formDataCompleted
        binding.coverMaskView.isVisible = hasCover
        binding.coverTextView.isActivated = hasCover

        if (cover != null) {
            binding.coverTextView.setText(R.string.live_edit_cover)

            // A Local cover is decoded as a coverSize square and a Remote one is loaded by URL at
            // coverSize width. Any other subtype leaves the image as it was.
            if (cover is LivePrepareCover.Local) {
                binding.coverView.setImageRequest(
                    ImageRequestBuilder.newBuilderWithSource(cover.localCoverUri)
                        .setResizeOptions(ResizeOptions(coverSize, coverSize)).build()
                )
            } else if (cover is LivePrepareCover.Remote) {
                binding.coverView.setImageURI(
                    WebUrlBuilder.ImageUrlHelper.buildUrlForWidth(
                        cover.imageUuid,
                        coverSize
                    )
                )
            }
        } else {
            binding.coverTextView.setText(R.string.live_upload_cover)
            binding.coverView.setImageURI(Uri.EMPTY)
        }
    }

    fun observeBackgrounds() {
        // Collection is tied to the view lifecycle, so it stops when the view is destroyed and
        // starts again with the next view.
        viewLifecycleOwner.lifecycleScope.launch {
            repository.backgroundImagesFlow()
                .flowOn(Dispatchers.IO)
                .catchNetworkWithCallback {
                    // On a network error the adapter still gets an empty list together with the
                    // current selection, so the selection state is kept.
                    backgroundAdapter.submitBackgrounds(emptyList(), repository.editBackground)
                }
                .collect { backgrounds ->
                    backgroundAdapter.submitBackgrounds(backgrounds, repository.editBackground)
                }
        }
    }
}
