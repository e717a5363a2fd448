/*
 * Hosts a profile editing screen that keeps every edit in one SelfInfoEditRepository, created in
 * onCreate and shared with the four section presenters bound in onViewCreated. Edits come back by
 * three routes: activity results from SelfInfoEditInputFragment keyed by a type string, fragment
 * results from the date and location dialogs, and direct callbacks from a bottom sheet or the crop
 * helper. Each route writes a repository field, rebinds the section that shows it, and then
 * refreshes the completion progress. Saving submits the repository's edit as a flow behind a
 * loading dialog and finishes the activity when it emits; back and the toolbar arrow go through
 * the same unsaved-changes check.
 */
package profile.edit

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.badge2.ImageTypeProvider
import app.bitmap.codec.setWindowInsetsListener
import app.crop.CropConfig
import app.dialog.AlertDialog
import app.dialog.BottomSheetDialog
import app.dialog.ListItem
import app.dialog2.TrackedFragment
import app.dialog2.applyWindowInsets
import app.flow.catchNetworkWithCallback
import geo.GeoLocation
import fg.LoadingDialogFragment
import app.support.DeviceUtils
import app.support.FragmentUtils
import app.support.WindowUtils
import app.support.viewBinding
import app.lanravel.real.R
import app.lanravel.binding.ProfileEditBinding2
import app.lanravel.real.ui.base.BaseActivity
import app.lanravel.real.ui.crop.CropHelper
import app.lanravel.real.ui.profile.detail.ProfileFragment
import app.util.FragmentLauncher
import app.util.ToastUtils
import app.util2.dpToPx
import app.util2.dpToPxInt
import com.alibaba.fastjson.JSON
import datepicker.SkyDateDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import jf.ProfileProgressSection
import profile.GalleryPresenter
import jf.ProfileBasicSection
import jf.ProfileDetailSection
import talnotor.TalnoTorDialog

/**
 * The layout id goes to the superclass constructor, so binding only binds the existing view
 * through ProfileEditBinding2::bind and does not inflate it.
 */
class SelfInfoEditFragment : TrackedFragment(R.layout.fragment_self_info_edit) {

    /**
     * It is lateinit because it needs savedStateRegistry in onCreate; the crop callback and every
     * handler below dereference it, so none of them may run before onCreate.
     */
    private lateinit var repository: SelfInfoEditRepository

    private val binding by viewBinding(ProfileEditBinding2::bind)

    /**
     * It is lazy without synchronization because the presenters are only touched from main-thread
     * lifecycle and UI callbacks. Every edit path ends by calling its updateProgress.
     */
    private val completionPresenter by lazy(LazyThreadSafetyMode.NONE) {
        ProfileProgressSection()
    }

    /**
     * The gallery asks this fragment to pick an image, and after its own changes it calls
     * onRefresh so the completion progress keeps up.
     */
    private val galleryPresenter by lazy(LazyThreadSafetyMode.NONE) {
        GalleryPresenter(object : GalleryPresenter.GalleryActions {
            override fun onPickImage() {
                // The crop is fixed to a 3:4 aspect ratio and a maximum width of 1440, and the
                // image type comes from ImageTypeProvider.
                val config = CropConfig.CropConfigBuilder()
                    .withAspectRatio(3, 4)
                    .withMaxWidth(1440)
                    .build()
                cropLauncher.launch(config, ImageTypeProvider.buildImageType())
            }

            override fun onRefresh() {
                completionPresenter.updateProgress()
            }
        })
    }

    /**
     * This is built as a field initializer, during construction, and takes the fragment itself.
     * The picked uri is handed to the gallery together with repository.isPickAsCover.
     */
    private val cropLauncher: CropHelper = CropHelper(this as Fragment) { uri: Uri ->
        galleryPresenter.onImagePicked(uri, repository.isPickAsCover)
    }

    private val basicPresenter by lazy(LazyThreadSafetyMode.NONE) {
        ProfileBasicSection(BasicEditActions())
    }

    private val aboutPresenter by lazy(LazyThreadSafetyMode.NONE) {
        ProfileDetailSection(ProfileEditActions())
    }

    /**
     * It is registered as a field initializer because registerForActivityResult must be called
     * before the fragment is created. Every text-input result lands in onPickerResult.
     */
    private val pickerLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        onPickerResult(result)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The repository is handed savedStateRegistry here, before any view or presenter binds to
        // it.
        repository = SelfInfoEditRepository().also {
            it.initFromRegistry(savedStateRegistry)
        }
    }

    /**
     * Sections are bound to the repository before the dialog and click listeners are set, so any
     * handler that rebinds a section finds it already bound.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        registerBackHandler()
        applyWindowInsets()
        bindSections()
        registerDialogListeners()
        bindClickListeners()
    }

    private fun registerBackHandler() {
        // The callback is tied to viewLifecycleOwner, so it goes away with the view. With no
        // editable value the activity finishes at once; otherwise a dialog offers to finish
        // directly or to go through saveAndExit.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, true) {
            if (!repository.hasEditableValue) {
                requireActivity().finish()
            } else {
                AlertDialog.Builder(requireActivity())
                    .setTitle("内容还未保存")
                    .setMessage("当前修改的还未保存，是否保存后退出?")
                    .setNegativeButton("直接退出") { _, _ -> requireActivity().finish() }
                    .setPositiveButton("保存后退出") { _, _ -> saveAndExit() }
                    .show()
            }
        }
    }

    private fun bindSections() {
        completionPresenter.bind(binding.completionInfoLayout, viewLifecycleOwner, repository)
        galleryPresenter.bind(binding.galleryLayout, viewLifecycleOwner, repository)
        aboutPresenter.bind(binding.aboutMeLayout, viewLifecycleOwner, repository)
        basicPresenter.bind(binding.basicLayout, viewLifecycleOwner, repository)
    }

    private fun registerDialogListeners() {
        // Both dialogs are shown on parentFragmentManager by the action classes below, so their
        // results must be listened for on that same manager under these keys.
        parentFragmentManager.setFragmentResultListener("SkyDateDialog.request_key", viewLifecycleOwner) { _, result -> onDateResult(result) }
        parentFragmentManager.setFragmentResultListener("TalnoTorDialog.request_key", viewLifecycleOwner) { _, result -> onLocationResult(result) }
    }

    private fun onDateResult(result: Bundle) {
        // Bundle.getLong yields 0 when bundle_timestamp is absent, so a missing key stores 0 as
        // the birthday.
        repository.birthday = result.getLong("bundle_timestamp")
        basicPresenter.bindBasicValues()
        completionPresenter.updateProgress()
    }

    private fun onLocationResult(result: Bundle) {
        // The location arrives as a JSON string and fastjson parses it into GeoLocation. Birthday
        // and location both belong to the basic section, hence bindBasicValues.
        repository.location = JSON.parseObject(result.getString("bundle_location"), GeoLocation::class.java)
        basicPresenter.bindBasicValues()
        completionPresenter.updateProgress()
    }

    private fun bindClickListeners() {
        binding.toolbar.setNavigationOnClickListener { onNavigationClick(it) }
        binding.previewView.setOnClickListener { onPreviewClick(it) }
        binding.saveView.setOnClickListener { onSaveClick(it) }
    }

    private fun onNavigationClick(view: View) {
        // The arrow is routed through the dispatcher so it runs the same unsaved-changes check as
        // system back.
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    private fun onPreviewClick(view: View) {
        // Opens a preview of repository.editedUser without saving anything.
        ProfileFragment.openPreview(requireContext(), repository.editedUser)
    }

    private fun onSaveClick(view: View) {
        saveAndExit()
    }

    private fun applyWindowInsets() {
        // Light system bars are only requested outside night mode.
        WindowUtils.setupSystemBars(requireActivity().window, lightStatusBar = !DeviceUtils.isNightMode(resources))
        // Padding and margin are set as absolute values from the current insets on each dispatch,
        // so repeated inset passes do not pile up.
        binding.root.setWindowInsetsListener { v, insets ->
            val navBottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            val statusTop = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top

            v.updatePadding(top = statusTop)
            // The save button floats over the content, so the content keeps 90.dpToPxInt() plus the nav bar
            // height free at the bottom. With a nav inset of 48, the padding is 90.dpToPxInt() + 48 and the
            // button sits 20.dpToPxInt() + 48 from the bottom.
            val bottomDp = 90.dpToPxInt()
            binding.contentLayout.updatePadding(bottom = bottomDp + navBottom)
            binding.saveView.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                bottomMargin = 20.dpToPxInt() + navBottom
            }
            applyWindowInsets(insets)
        }
    }

    private fun onPickerResult(result: ActivityResult) {
        // A result without data, a result that is not RESULT_OK and a result without bundle_type
        // are all ignored. A missing bundle_text is stored as null.
        val data = result.data
        if (data == null) return
        if (result.resultCode != Activity.RESULT_OK) {
            return
        }

        val type = data.getStringExtra("bundle_type") ?: return
        val value = data.getStringExtra("bundle_text")
        // The type string echoes the one the action classes pass to createIntent, and an unknown
        // type changes nothing. Name is shown by the basic section and the others by the detail
        // section, so each case rebinds the section that shows it.
        when (type) {
            "name" -> {
                repository.name = value
                basicPresenter.bindBasicValues()
                completionPresenter.updateProgress()
            }

            "school" -> {
                repository.school = value
                aboutPresenter.bindDetailValues()
                completionPresenter.updateProgress()
            }

            "industry" -> {
                repository.industry = value
                aboutPresenter.bindDetailValues()
                completionPresenter.updateProgress()
            }

            "position" -> {
                repository.jobPosition = value
                aboutPresenter.bindDetailValues()
                completionPresenter.updateProgress()
            }

            "description" -> {
                repository.description = value
                aboutPresenter.bindDetailValues()
                completionPresenter.updateProgress()
            }

            "height" -> {
                // Height is kept as an Int: "172" becomes 172, while blank or non-numeric text
                // such as "abc" becomes null.
                repository.height = value?.toIntOrNull()
                aboutPresenter.bindDetailValues()
                completionPresenter.updateProgress()
            }
        }
    }

    private fun saveAndExit() {
        // With nothing to save, the activity finishes without any request, the same rule the back
        // handler uses.
        if (!repository.hasEditableValue) {
            requireActivity().finish()
            return
        }
        // It is launched in the view's lifecycle scope, so leaving the view cancels the submit.
        // The loading dialog is dismissed both in the error callback and on each emission.
        viewLifecycleOwner.lifecycleScope.launch {
            LoadingDialogFragment.create().show2(parentFragmentManager)
            // flowOn moves only the upstream submitEdit work to IO; the operators after it run on
            // the launching main dispatcher, where touching the fragment manager and the activity
            // is allowed.
            repository.submitEdit().flowOn(Dispatchers.IO).catchNetworkWithCallback { message ->
                LoadingDialogFragment.dismiss(parentFragmentManager)
                ToastUtils.showMessage(message)
            }.collect {
                LoadingDialogFragment.dismiss(parentFragmentManager)
                // The activity finishes on an emission. On error the screen stays open with a
                // toast, so the user can save again.
                requireActivity().finish()
            }
        }
    }

    /**
     * Name goes through the text input screen, while location and birthday use dialogs whose
     * results return through registerDialogListeners.
     */
    inner class BasicEditActions : ProfileBasicSection.ProfileBasicListener {
        override fun onNameEdit() {
            pickerLauncher.launch(
                SelfInfoEditInputFragment.createIntent(requireContext(), "name", repository.name)
            )
        }

        override fun onLocationEdit() {
            // The current location's internalAdcode is passed, or null when no location is set.
            val location = repository.location
            FragmentUtils.showDialog(
                TalnoTorDialog.newInstance(location?.internalAdcode),
                TalnoTorDialog::class.java,
                parentFragmentManager,
                false
            )
        }

        override fun onBirthdayEdit() {
            // The date dialog opens on the stored birthday, and the choice comes back through
            // onDateResult.
            FragmentUtils.showDialog(
                SkyDateDialog.newInstance(repository.birthday),
                SkyDateDialog::class.java,
                parentFragmentManager,
                false
            )
        }
    }

    /**
     * Each text field opens the input screen with its current value and the type key that
     * onPickerResult switches on.
     */
    inner class ProfileEditActions : ProfileDetailSection.ProfileDetailListener {
        override fun onSchoolEdit() {
            pickerLauncher.launch(
                SelfInfoEditInputFragment.createIntent(requireContext(), "school", repository.school)
            )
        }

        override fun onIndustryEdit() {
            pickerLauncher.launch(
                SelfInfoEditInputFragment.createIntent(requireContext(), "industry", repository.industry)
            )
        }

        override fun onJobPositionEdit() {
            pickerLauncher.launch(
                SelfInfoEditInputFragment.createIntent(requireContext(), "position", repository.jobPosition)
            )
        }

        /**
         * Edits the description field.
         */
        override fun onDescriptionEdit() {
            pickerLauncher.launch(
                SelfInfoEditInputFragment.createIntent(requireContext(), "description", repository.description)
            )
        }

        override fun onHeightEdit() {
            pickerLauncher.launch(
                SelfInfoEditInputFragment.createIntent(requireContext(), "height", repository.height?.toString())
            )
        }

        override fun onSexualOrientationEdit() {
            val value = repository.sexualOrientation
            // Each of the two items is marked selected when the stored value equals its key.
            // Picking one stores "normal" or "lgbt" directly, with no input screen or result round
            // trip.
            listOf(
                ListItem("异性恋", value == "normal") {
                    repository.sexualOrientation = "normal"
                    aboutPresenter.bindDetailValues()
                    completionPresenter.updateProgress()
                },
                ListItem("LGBT", value == "lgbt") {
                    repository.sexualOrientation = "lgbt"
                    aboutPresenter.bindDetailValues()
                    completionPresenter.updateProgress()
                }
            ).let {
                BottomSheetDialog.Builder(requireActivity())
                    .setItems(it)
                    .show()
            }
        }
    }

    companion object {
        /**
         * Starts this fragment by class name in a host activity, using BaseActivity's default
         * theme bundle.
         */
        fun launch(context: Context) {
            FragmentLauncher.startFragment(context, SelfInfoEditFragment::class.java.name, BaseActivity.createDefaultThemeBundle(), null)
        }
    }
}
