/*
 * Drives a screen that edits one profile record held in a SecretEditRepository: a free-text hobby,
 * house, car, size and marital-status choices, three photo slots and one audio clip. The
 * repository is created in onCreate, and the lazy-load controller either fetches it through
 * loadDataFlow or, if it is already prepared, shows content at once; updateContentVisibility then
 * writes every field into the views. Edits come from a text-input activity result, from the
 * activity-scoped FilterEventViewModel events, from a single-image picker and from an audio-record
 * activity. Each edit path writes into the repository, refreshes the affected view and calls
 * updateSaveState, so the save button is enabled only while isDataChanged is true. Saving submits
 * on the IO dispatcher behind a loading dialog and finishes the activity with RESULT_OK, and a
 * back press with unsaved changes asks before leaving.
 */
package app.lanravel.real.ui.secret.edit

import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.LeadingMarginSpan
import android.text.style.StyleSpan
import android.view.View
import androidx.activity.addCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.core.text.buildSpannedString
import androidx.core.text.inSpans
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import app.lanravel.real.R
import app.lanravel.real.ui.base.BaseActivity
import app.lanravel.real.ui.others.LargePhotoActivity
import app.lanravel.real.ui.self.edit.dialog.CarDialog
import app.lanravel.real.ui.self.edit.dialog.FemaleSizeDialog
import app.lanravel.real.ui.self.edit.dialog.HouseDialog
import app.lanravel.real.ui.self.edit.dialog.MaleSizeDialog
import app.lanravel.real.ui.self.edit.dialog.MarriageDialog
import app.audio.AudioPlayerManager
import app.audio.PlaybackEvents
import app.dialog2.LazyDataFragment
import app.dialog2.applyWindowInsets
import app.util.FragmentLauncher
import app.util.ToastUtils
import app.config.ServiceConfigStore
import flows.collectIn
import app.lanravel.binding.UserInfoEditBinding
import app.dialog.AlertDialog
import app.drawable.RadialBackgroundDrawable
import app.imageview.ImageInfo
import app.bitmap.codec.setWindowInsetsListener
import lazyload.LazyLoadController
import app.refresh.LoadStatusHolder
import media.PrivateAudio
import app.flow.catchNetworkWithCallback
import app.badge2.ImageTypeProvider
import app.badge2.PickerSingleHelper
import fg.LoadingDialogFragment
import app.session.UserSession
import app.solvivex.LineHeightSpanFactory
import app.support.FragmentUtils
import app.support.DeviceUtils
import app.support.WindowUtils
import app.support.getDimensionPixelSize
import app.support.viewBinding
import upload.ImageItem
import app.util2.base64Encode
import app.util2.dpToPxInt
import app.util2.spToPxInt
import app.live.filter.FilterEventViewModel
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.launch

/**
 * The layout resource is fragment_secret_edit, but the views are reached through
 * UserInfoEditBinding, which is bound to that inflated root.
 */
class SecretEditFragment : LazyDataFragment(R.layout.fragment_secret_edit) {

    companion object {
        /**
         * Identifies the fragment to FragmentLauncher by its class name and passes the default
         * theme bundle from BaseActivity.
         */
        fun start(context: Context) {
            FragmentLauncher.startFragment(
                context,
                SecretEditFragment::class.java.name,
                BaseActivity.createDefaultThemeBundle(),
                null,
            )
        }
    }

    val binding by viewBinding(UserInfoEditBinding::bind)

    /**
     * Assigned in onCreate, so every reader (the loading holder's lambda, the lazy loader, the
     * back handler) must run after onCreate.
     */
    lateinit var repository: SecretEditRepository

    /**
     * Scoped to the activity; observeEvents collects its house, car, size and marital-status
     * events and routes each one into updateField.
     */
    val viewModel by activityViewModels<FilterEventViewModel>()

    /**
     * The lambda returns true while the repository has no prepared data. loadDataFlow and the lazy
     * loader report onLoadFinished or onLoadFailed to this holder, and the empty view attaches it
     * as its delegate.
     */
    private val loadingController = LoadStatusHolder {
        !repository.isDataPrepared
    }

    /**
     * One listener serves all three photo slots, so clear, delete and preview from any slot reach
     * the same repository calls.
     */
    private val photoListener = PhotoListener()
    private val photoComponent1 = SecretImageViewHolder(photoListener)
    private val photoComponent2 = SecretImageViewHolder(photoListener)
    private val photoComponent3 = SecretImageViewHolder(photoListener)
    /**
     * Filled in setupPhotoComponents; bindPhotos reads it, so bindPhotos must not run before the
     * view has been created.
     */
    lateinit var photoComponents: Array<SecretImageViewHolder>

    /**
     * Each picked uri is added to the repository, then all slots are rebound by index and the save
     * button is re-evaluated.
     */
    private val photoPicker = PickerSingleHelper(this) { uri: Uri ->
        repository.addImage(uri)
        bindPhotos()
        updateSaveState()
    }

    /**
     * Returns early when the result carries no intent, is not RESULT_OK, or has no path extra. A
     * missing duration extra becomes 0. A new recording replaces any audio already held.
     */
    private val audioRecordLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) { result ->
        val intent = result.data ?: return@registerForActivityResult
        if (result.resultCode != Activity.RESULT_OK) return@registerForActivityResult
        val audioPath = intent.getStringExtra("bundle_path") ?: return@registerForActivityResult
        val audioDuration = intent.getLongExtra("bundle_count", 0)
        repository.privateAudio = PrivateAudio.create(audioPath, audioDuration)
        updateAudioView()
        updateSaveState()
    }

    /**
     * The result names the field in one extra and carries its text in another. For example, a type
     * of special_hobby with text "reading" sets repository.specialHobby to "reading". An unknown
     * type is ignored by updateField, but the save state is still re-checked.
     */
    private val hobbyLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) { result ->
        val intent = result.data ?: return@registerForActivityResult
        if (result.resultCode != Activity.RESULT_OK) return@registerForActivityResult
        val extras = intent.extras ?: return@registerForActivityResult
        val type = extras.getString("bundle_type") ?: return@registerForActivityResult
        updateField(type, extras.getString("bundle_text"))
        updateSaveState()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Building the repository here, before any view callback, guarantees the lateinit is set
        // when the lazy loader first asks isDataPrepared.
        repository = SecretEditRepository().also {
            it.restoreState(savedStateRegistry)
        }
    }

    /**
     * setupPhotoComponents must run before the lazy loader shows content, because that path calls
     * bindPhotos through updateContentVisibility.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupWindowInsets()
        setupClickListeners()
        setupPhotoComponents()
        observeEvents()
        setupBackHandler()
    }

    override fun onPause() {
        super.onPause()
        // Playback is stopped on both pause and stop, so a clip never keeps playing after the
        // screen loses the foreground.
        AudioPlayerManager.getInstance().stop()
    }

    override fun onStop() {
        super.onStop()
        AudioPlayerManager.getInstance().stop()
    }

    /**
     * When the repository is already prepared, no fetch is made: loading is marked finished and
     * the held data is rendered directly.
     */
    override fun createLazyDataHelper(): LazyLoadController {
        return LazyLoadController({
            if (!repository.isDataPrepared) {
                loadDataFlow()
            } else {
                loadingController.onLoadFinished()
                updateContentVisibility()
            }
        })
    }

    private fun setupClickListeners() {
        // The background drawable is sized from the context's resources and set once per view
        // creation.
        binding.root.background = RadialBackgroundDrawable(requireContext().resources)
        binding.toolbar.setNavigationOnClickListener {
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }
        // The empty view's reconnect action reruns the full fetch, and the loading holder drives
        // that view's states.
        binding.emptyView.Builder()
            .setReconnectListener {
                loadDataFlow()
            }.attachDelegate(loadingController)
        binding.saveView.setOnClickListener {
            saveAndFinish()
        }
        // The rules dialog shows a 13sp bold subtitle with a 48dp line height, then a description
        // indented by 14sp. The description is formatted with the required questionnaire score
        // from the service config constants.
        binding.titleView.setOnClickListener {
            AlertDialog.Builder(requireContext())
                .setTitleRes(R.string.secret_edit_rules_title)
                .setMessage(
                    buildSpannedString {
                        val textColor = ContextCompat.getColor(requireContext(), R.color.theme_text_60)
                        inSpans(
                            AbsoluteSizeSpan(13.spToPxInt()),
                            ForegroundColorSpan(textColor),
                            StyleSpan(Typeface.BOLD),
                            LineHeightSpanFactory.createStandard(48.dpToPxInt()),
                        ) {
                            append(getString(R.string.secret_edit_rules_subtitle_1))
                        }
                        append("\n")
                        inSpans(LeadingMarginSpan.Standard(14.spToPxInt())) {
                            append(
                                getString(
                                    R.string.secret_edit_rules_desc_1,
                                    ServiceConfigStore.getConstant().unlockSecretQuestionnaireRequiredScore,
                                ),
                            )
                        }
                    },
                )
                .setPositiveButtonRes(R.string.i_know, null)
                .show()
        }
        // Opens the input screen seeded with the current hobby text. Its answer comes back through
        // hobbyLauncher.
        binding.specialHobbyLayout.setOnClickListener {
            hobbyLauncher.launch(
                SecretEditInputFragment.createIntent(
                    requireContext(),
                    "special_hobby",
                    repository.specialHobby,
                ),
            )
        }
        // Each picker dialog is created with the repository's current value so it opens on the
        // existing choice, and it is shown on the parent fragment manager.
        binding.houseLayout.setOnClickListener {
            FragmentUtils.showDialog(
                HouseDialog.newInstance(repository.house),
                HouseDialog::class.java,
                parentFragmentManager,
                false,
            )
        }
        binding.carLayout.setOnClickListener {
            FragmentUtils.showDialog(
                CarDialog.newInstance(repository.car),
                CarDialog::class.java,
                parentFragmentManager,
                false,
            )
        }
        // The size picker depends on the session user's gender. With no current user, or a gender
        // other than male or female, the tap does nothing.
        binding.sizeLayout.setOnClickListener {
            if (UserSession.getInstance().currentUser?.gender == "male") {
                FragmentUtils.showDialog(
                    MaleSizeDialog.newInstance(repository.maleSize),
                    MaleSizeDialog::class.java,
                    parentFragmentManager,
                    false,
                )
            } else if (UserSession.getInstance().currentUser?.gender == "female") {
                FragmentUtils.showDialog(
                    FemaleSizeDialog.newInstance(repository.femaleSize),
                    FemaleSizeDialog::class.java,
                    parentFragmentManager,
                    false,
                )
            }
        }
        binding.maritalStatusLayout.setOnClickListener {
            FragmentUtils.showDialog(
                MarriageDialog.createInstance(repository.maritalStatus),
                MarriageDialog::class.java,
                parentFragmentManager,
                false,
            )
        }
        // The recording screen returns its path and duration through audioRecordLauncher.
        binding.audioRecordView.setOnClickListener {
            audioRecordLauncher.launch(
                SecretEditAudioFragment.createIntent(requireContext()),
            )
        }
    }

    /**
     * The loading dialog is shown first. onCompletion dismisses it on both success and failure. A
     * network error only shows a toast and leaves the screen open; an emitted value finishes the
     * activity with RESULT_OK. Running in the view lifecycle scope cancels the submit if the view
     * is destroyed.
     */
    fun saveAndFinish() {
        LoadingDialogFragment.create(false).show2(childFragmentManager)
        viewLifecycleOwner.lifecycleScope.launch {
            repository.submitSecret()
                .flowOn(Dispatchers.IO)
                .catchNetworkWithCallback {
                    ToastUtils.showMessage(it)
                }
                .onCompletion {
                    LoadingDialogFragment.dismiss(childFragmentManager)
                }
                .collect {
                    requireActivity().setResult(Activity.RESULT_OK)
                    requireActivity().finish()
                }
        }
    }

    /**
     * Success and failure both clear the no-result state and re-run updateContentVisibility. On
     * failure, the content stays hidden while isDataPrepared is false, and the error is handed to
     * the loading holder.
     */
    private fun loadDataFlow() {
        viewLifecycleOwner.lifecycleScope.launch {
            repository.fetchSecret()
                .flowOn(Dispatchers.IO)
                .catchNetworkWithCallback {
                    lazyDataHelper.clearNoResult()
                    updateContentVisibility()
                    loadingController.onLoadFailed(it)
                }
                .collect {
                    lazyDataHelper.clearNoResult()
                    updateContentVisibility()
                    loadingController.onLoadFinished()
                }
        }
    }

    private fun observeEvents() {
        // Collection starts once the view lifecycle reaches CREATED. The event value is compared
        // with the base64 tag of the current clip's local path or remote URL, the same tag
        // updateAudioView passes to play. If they match, the player view follows whether anything
        // is playing.
        PlaybackEvents.stateEvent.collectIn(viewLifecycleOwner, Lifecycle.State.CREATED) {
            val audio = repository.privateAudio ?: return@collectIn
            val url = if (audio.isLocal) audio.localAudioFilePath else audio.remote.url
            // Playback events are keyed by the encoded source of the audio
            val tag = url!!.base64Encode()
            if (it != tag) return@collectIn
            if (AudioPlayerManager.playingAudioInfo == null) {
                binding.audioPlayerView.stop()
            } else {
                binding.audioPlayerView.play()
            }
        }
        // Each dialog event is mapped to its field key; updateField then stores the value,
        // refreshes the text and re-checks the save state.
        viewModel.houseEvent.collectIn(viewLifecycleOwner) {
            updateField("house", it)
        }
        viewModel.carEvent.collectIn(viewLifecycleOwner) {
            updateField("car", it)
        }
        viewModel.maleSizeEvent.collectIn(viewLifecycleOwner) {
            updateField("male_size", it)
        }
        viewModel.femaleSizeEvent.collectIn(viewLifecycleOwner) {
            updateField("female_size", it)
        }
        viewModel.maritalStatusEvent.collectIn(viewLifecycleOwner) {
            updateField("marital_status", it)
        }
    }

    private fun setupWindowInsets() {
        val window = requireActivity().window
        // A light status bar appearance is requested unless night mode is on.
        WindowUtils.setupSystemBars(window, lightStatusBar = !DeviceUtils.isNightMode(resources))
        // The top padding uses system-bar insets ignoring visibility, so it does not jump when the
        // bars hide. The audio area's bottom padding adds the keyboard inset to a fixed dimension;
        // for example, a 600 px keyboard gives 600 px plus that dimension, which lifts the area
        // above the keyboard. The insets are then passed on to applyWindowInsets.
        binding.root.setWindowInsetsListener { _, insets ->
            binding.root.updatePadding(
                top = insets.getInsetsIgnoringVisibility(WindowInsetsCompat.Type.systemBars()).top,
            )
            binding.audioLayout.updatePadding(
                bottom = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom +
                        requireContext().getDimensionPixelSize(R.dimen.mtrl_space_24),
            )
            applyWindowInsets(insets)
        }
    }

    /**
     * The callback is tied to the view lifecycle, and the toolbar's navigation button goes through
     * the same dispatcher, so both follow this rule. If no data is loaded or nothing changed, the
     * activity finishes at once; otherwise the dialog's negative button finishes, and the positive
     * button calls saveAndFinish, which finishes only if the submit succeeds.
     */
    fun setupBackHandler() {
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, enabled = true) {
            if (!repository.isDataPrepared || !repository.isDataChanged()) {
                requireActivity().finish()
                return@addCallback
            }

            AlertDialog.Builder(requireActivity())
                .setTitle("\u5185\u5bb9\u8fd8\u672a\u4fdd\u5b58")
                .setMessage("\u5f53\u524d\u4fee\u6539\u7684\u8fd8\u672a\u4fdd\u5b58\uff0c\u662f\u5426\u4fdd\u5b58\u540e\u9000\u51fa?")
                .setNegativeButton("\u76f4\u63a5\u9000\u51fa") { _, _ -> requireActivity().finish() }
                .setPositiveButton("\u4fdd\u5b58\u540e\u9000\u51fa") { _, _ -> saveAndFinish() }
                .show()
        }
    }

    /**
     * Each holder is bound to its image view and the view lifecycle before the array is built, so
     * bindPhotos only sees bound holders.
     */
    fun setupPhotoComponents() {
        photoComponent1.bind(binding.imageView1, viewLifecycleOwner)
        photoComponent2.bind(binding.imageView2, viewLifecycleOwner)
        photoComponent3.bind(binding.imageView3, viewLifecycleOwner)
        photoComponents = arrayOf(photoComponent1, photoComponent2, photoComponent3)
    }

    /**
     * isInvisible keeps the hidden views' layout space, so the screen does not reflow when content
     * appears. Only the size row matching the user's gender is refreshed; for any other gender,
     * neither size row is updated.
     */
    private fun updateContentVisibility() {
        if (!repository.isDataPrepared) {
            binding.scrollView.isInvisible = true
            binding.saveView.isInvisible = true
            return
        }
        binding.scrollView.isInvisible = false
        binding.saveView.isInvisible = false
        updateFieldText("special_hobby")
        updateFieldText("house")
        updateFieldText("car")
        updateFieldText("marital_status")
        when (UserSession.getInstance().currentUser?.gender) {
            "female" -> updateFieldText("female_size")
            "male" -> updateFieldText("male_size")
        }
        bindPhotos()
        updateAudioView()
        updateSaveState()
    }

    /**
     * Renders one of three states. With no audio, only the record button remains. When the remote
     * clip failed review, the failure notice, remove button and rerecord label show and the player
     * is gone. Otherwise the player shows the clip's duration.
     */
    fun updateAudioView() {
        val audio = repository.privateAudio
        binding.audioPlayerLayout.isInvisible = audio == null
        if (audio == null) {
            binding.audioRecordView.isActivated = false
            binding.audioRecordView.setText(R.string.secret_audio_record)
            binding.audioReviewFailedView.isGone = true
            return
        }
        if (!audio.isLocal && audio.remote.isFailed) {
            binding.audioReviewFailedView.isVisible = true
            binding.audioRecordView.isActivated = true
            binding.audioRemoveView.isVisible = true
            binding.audioRecordView.setText(R.string.secret_audio_rerecord)
            binding.audioPlayerView.isGone = true
            return
        }
        val audioTag: String
        val audioUri: Uri
        val audioDuration: Long
        if (audio.isLocal) {
            // The tag is the base64 of the local path or remote URL, which observeEvents compares
            // against playback events. Local duration is widened to Long to match the remote one.
            audioTag = audio.localAudioFilePath.base64Encode()
            audioUri = File(audio.localAudioFilePath).toUri()
            audioDuration = audio.localAudioDuration.toLong()
        } else {
            audioTag = audio.remote.url.base64Encode()
            audioUri = audio.remote.url.toUri()
            audioDuration = audio.remote.duration
        }
        binding.audioRemoveView.isVisible = true
        binding.audioRecordView.isActivated = true
        binding.audioRecordView.setText(R.string.secret_audio_rerecord)
        binding.audioReviewFailedView.isGone = true
        binding.audioPlayerView.isVisible = true
        binding.audioPlayerView.setDuration(audioDuration)
        // The tap checks whether anything is playing, not only this clip: it plays when nothing is
        // playing and stops otherwise.
        binding.audioPlayerView.setOnClickListener {
            if (AudioPlayerManager.playingAudioInfo == null) {
                AudioPlayerManager.getInstance().play(audioTag, audioUri)
            } else {
                AudioPlayerManager.getInstance().stop()
            }
        }
        // Removing the clip re-renders this view in the empty state and re-checks whether the
        // record now differs from the loaded one.
        binding.audioRemoveView.setOnClickListener {
            repository.privateAudio = null
            updateAudioView()
            updateSaveState()
        }
    }

    /**
     * Values are cast with as?, so a value of the wrong type clears the field. For example,
     * "house" with the String "3" sets house to null. An unknown key returns before any refresh.
     */
    fun updateField(field: String, value: Any?) {
        when (field) {
            "special_hobby" -> repository.specialHobby = value as? String
            "house" -> repository.house = value as? Int
            "car" -> repository.car = value as? Int
            "male_size" -> repository.maleSize = value as? Int
            "female_size" -> repository.femaleSize = value as? List<Int>
            "marital_status" -> repository.maritalStatus = value as? String
            else -> return
        }
        updateFieldText(field)
        updateSaveState()
    }

    /**
     * A null or empty value shows a placeholder, and isActivated is true only for non-empty text.
     * For example, an empty hobby shows the input hint and leaves the row inactive. The male and
     * female size keys write to the same view.
     */
    fun updateFieldText(field: String) {
        val notSelectedText = getString(R.string.please_select)
        when (field) {
            "special_hobby" -> {
                val value = repository.specialHobby
                binding.specialHobbyValueView.text = (value ?: "").ifEmpty { getString(R.string.secret_input_hint) }
                binding.specialHobbyValueView.isActivated = !value.isNullOrEmpty()
            }

            "house" -> {
                val value = repository.displayHouseText
                binding.houseValueView.text = (value ?: "").ifEmpty { notSelectedText }
                binding.houseValueView.isActivated = !value.isNullOrEmpty()
            }

            "car" -> {
                val value = repository.displayCarText
                binding.carValueView.text = (value ?: "").ifEmpty { notSelectedText }
                binding.carValueView.isActivated = !value.isNullOrEmpty()
            }

            "male_size" -> {
                val value = repository.displayMaleSizeText
                binding.sizeValueView.text = (value ?: "").ifEmpty { notSelectedText }
                binding.sizeValueView.isActivated = !value.isNullOrEmpty()
            }

            "female_size" -> {
                val value = repository.displayFemaleSizeText
                binding.sizeValueView.text = (value ?: "").ifEmpty { notSelectedText }
                binding.sizeValueView.isActivated = !value.isNullOrEmpty()
            }

            "marital_status" -> {
                val value = repository.displayMaritalStatusText
                binding.maritalStatusValueView.text = (value ?: "").ifEmpty { notSelectedText }
                binding.maritalStatusValueView.isActivated = !value.isNullOrEmpty()
            }
        }
    }

    /**
     * Slot i shows photos[i], or is cleared when the list is shorter. With two photos, the third
     * slot is empty, and photos beyond the third are not shown.
     */
    fun bindPhotos() {
        photoComponents.forEachIndexed { index, component ->
            component.bindImage(repository.photos.getOrNull(index))
        }
    }

    fun updateSaveState() {
        // Enabled exactly when the repository reports a difference from the loaded data; each edit
        // path calls this after changing a field.
        binding.saveView.isEnabled = repository.isDataChanged()
    }

    inner class PhotoListener : SecretImageViewHolder.ImageCallback {
        override fun onClear() {
            // Opens the single-image picker with the image types built by ImageTypeProvider; the
            // chosen uri arrives in photoPicker's callback.
            photoPicker.launchPicker(ImageTypeProvider.buildImageType())
        }

        /**
         * Rebinding by index lets later photos move into the freed slot if removeImage shortens
         * the list.
         */
        override fun onDeleteImage(image: ImageItem) {
            repository.removeImage(image)
            bindPhotos()
            updateSaveState()
        }

        override fun onPreview(largeDraweeInfo: ImageInfo) {
            LargePhotoActivity.start3(requireContext(), largeDraweeInfo)
        }
    }
}
