/*
 * Collects a new user's basic profile: a cropped photo, name, gender, birthday and location. It
 * then submits them in one coroutine chain. Each edit goes through an updateX method that redraws
 * its view and, when updateParams is true, writes the value into userInfo and re-evaluates whether
 * submit is enabled. refreshAllViews calls the same methods with false to redraw from state
 * restored by the SavedStateRegistry in onCreate. Birthday and location come back from dialogs
 * through fragment result listeners on the parent fragment manager, and submission uploads the
 * image, updates the user, refetches it and stores it in the session.
 */
package app.lanravel.real.ui.account.register.basic

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.lanravel.real.App
import app.lanravel.real.R
import app.lanravel.real.model.user.request.UserEditableParams
import app.lanravel.real.network.api.ResourceApi
import app.lanravel.real.network.api.UserApi
import app.lanravel.real.ui.crop.CropHelper
import com.alibaba.fastjson.JSON
import com.facebook.imagepipeline.request.ImageRequestBuilder
import app.config.CacheDirectories
import g4.FragmentRegisterBasicBinding
import app.util2.DimensionUtils
import androidx.core.content.ContextCompat
import app.session.UserSession
import app.bitmap.flow.BitmapFlows
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import app.support.FragmentUtils
import app.support.viewBinding
import app.bitmap.codec.tint
import app.badge2.ImageTypeProvider
import app.crop.CropConfig
import app.flow.catchNetworkWithCallback
import com.facebook.imagepipeline.common.ResizeOptions
import talnotor.TalnoTorDialog
import image.LocalImageBean
import fg.LoadingDialogFragment
import com.facebook.drawee.drawable.ScalingUtils
import viewmodel.GalleryViewModel
import datepicker.SkyDateDialog
import geo.GeoLocation
import app.util3.formatDate
import app.dialog2.TrackedFragment
import storage.BitmapSaver
import app.util.ToastUtils
import java.util.Date
import kotlin.coroutines.coroutineContext

class RegisterBasicFragment : TrackedFragment(R.layout.fragment_register_basic) {

    private companion object {

        /**
         * Key under which buildSavedState's bundle is registered and later consumed; it must be
         * unique within this fragment's saved state registry.
         */
        private const val PROVIDER_SAVED_CONFIG = "RegisterBasicFragment.PROVIDER_SAVED_CONFIG"

        private const val BUNDLE_URI = "BUNDLE_URI"
        /**
         * BUNDLE_JSON holds userInfo serialized as a JSON string, while BUNDLE_URI holds the
         * picked image URI as a Parcelable.
         */
        private const val BUNDLE_JSON = "bundle_json"
    }

    private val binding by viewBinding(FragmentRegisterBasicBinding::bind)

    /**
     * Scoped to the activity, so the refresh after a successful submit reaches whichever screens
     * share this instance.
     */
    private val viewModel: GalleryViewModel by activityViewModels()

    /**
     * Non-null only after a crop result or a restore; it is one of the five conditions
     * refreshSubmitEnabled checks, and submit returns early without it.
     */
    private var pickedImageUri: Uri? = null

    /**
     * Created during construction so the crop launcher exists before the fragment starts; the
     * callback passes updateParams=true so the result is also recorded in pickedImageUri.
     */
    private val imageCropper = CropHelper(this) { updateImage(it, true) }

    private lateinit var userInfo: UserEditableParams

    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The provider runs whenever state is saved, so it captures the latest userInfo and URI
        // rather than the values at this point.
        savedStateRegistry.registerSavedStateProvider(PROVIDER_SAVED_CONFIG) {
            this.buildSavedState()
        }

        // Starts empty and restored fields are merged in below, so a first launch leaves every
        // field unset and submit disabled.
        userInfo = UserEditableParams()

        // Returns null on a first launch and removes the entry once read, so the restored bundle
        // is consumed only here.
        val initialConfig = savedStateRegistry.consumeRestoredStateForKey(PROVIDER_SAVED_CONFIG)

        pickedImageUri = initialConfig?.getParcelable(BUNDLE_URI)

        val userInfoString: String? = initialConfig?.getString(BUNDLE_JSON)

        if (userInfoString != null) {
            // putAll merges the parsed keys into the fresh map; a null parse result leaves
            // userInfo empty.
            JSON.parseObject(userInfoString)?.let { userInfo.putAll(it) }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // The base class inflates the layout passed to its constructor; if v is null no touch
        // listener is attached.
        val v = super.onCreateView(inflater, container, savedInstanceState)

        v?.setOnTouchListener { _: View?, _: MotionEvent? ->
            // 避免触摸穿透
            true
        }

        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // initViews must run before refreshAllViews: setting the name text fires the TextWatcher,
        // which stores the trimmed name and refreshes the submit button.
        initViews()
        // Both listeners are bound to viewLifecycleOwner, so they are registered again for each
        // new view and dropped when it is destroyed.
        registerResultListeners()

        refreshAllViews()
    }

    /**
     * region SavedState
     */

    @Suppress("DEPRECATION")
    private fun buildSavedState(): Bundle {
        val bundle = Bundle()

        // The URI is written only when present, so restoring without an image yields null from
        // getParcelable.
        pickedImageUri?.let { bundle.putParcelable(BUNDLE_URI, it) }

        bundle.putString(BUNDLE_JSON, userInfo.toJSONString())

        return bundle
    }

    /**
     * region Click
     */

    private fun onBackClick(v: View) {
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    /**
     * region 图片
     */

    private fun onImagePickClick(v: View) {
        // Crops at a fixed 3:4 ratio, matching the 84×112 dp preview requested in updateImage,
        // with the width capped at 1440.
        val cropConfig = CropConfig.CropConfigBuilder().withAspectRatio(3, 4).withMaxWidth(1440).build()

        imageCropper.launch(cropConfig, ImageTypeProvider.buildImageType())
    }

    /**
     * region 生日
     */

    private fun onBirthdayClick(v: View) {
        // The dialog is preset with the current birthday, which is null when unset; the chosen
        // value returns through onBirthdayDialogResult.
        FragmentUtils.showDialog(
            SkyDateDialog.newInstance(userInfo.getLong("birthday")),
            SkyDateDialog::class.java,
            parentFragmentManager,
            false
        )
    }

    private fun onLocationClick(v: View) {
        // The internal adcode of the stored location, if any, seeds the picker so it opens on the
        // current selection.
        val adcode = userInfo.getLocation("location")

        FragmentUtils.showDialog(
            TalnoTorDialog.newInstance(adcode?.internalAdcode),
            TalnoTorDialog::class.java,
            parentFragmentManager,
            false
        )
    }

    /**
     * region 性别
     */

    private fun onMaleClick(v: View) {
        updateGender("male", true)
    }

    private fun onFemaleClick(v: View) {
        updateGender("female", true)
    }

    /**
     * region 提交
     */

    private fun onSubmitClick(v: View) {
        submit()
    }

    /**
     * region FragmentSetResult
     */

    private fun registerResultListeners() {
        // These request keys must equal the keys the dialogs use when setting results, or the
        // callbacks never fire.
        parentFragmentManager.setFragmentResultListener(
            "SkyDateDialog.request_key",
            viewLifecycleOwner,
            this::onBirthdayDialogResult)

        parentFragmentManager.setFragmentResultListener(
            "TalnoTorDialog.request_key",
            viewLifecycleOwner,
            this::onLocationDialogResult
        )
    }

    private fun onBirthdayDialogResult(key: String, bundle: Bundle) {
        // Bundle.getLong returns 0 when the key is missing, so updateBirthday always receives a
        // non-null value here and the birthday counts as set.
        val timestamp = bundle.getLong("bundle_timestamp")

        updateBirthday(timestamp, true)
    }

    private fun onLocationDialogResult(key: String, bundle: Bundle) {
        val adcodeString = bundle.getString("bundle_location")

        // The location travels as a JSON string in the result bundle and is decoded back into a
        // GeoLocation before it is stored.
        val adcode = JSON.parseObject(adcodeString, GeoLocation::class.java)

        updateLocation(adcode, true)
    }

    /**
     * region 视图刷新
     */

    @Suppress("DEPRECATION")
    private fun initViews() {
        // 占位图
        binding.imageView.hierarchy.setPlaceholderImage(
            ContextCompat.getDrawable(binding.imageView.context, R.drawable.ic_image_add)
                .tint(ContextCompat.getColor(binding.imageView.context, R.color.fade_black_20_daynight)),
            ScalingUtils.ScaleType.CENTER_INSIDE
        )

        // Toolbar
        binding.toolbar.setNavigationOnClickListener(this::onBackClick)

        // 图片按钮
        binding.imageView.setOnClickListener(this::onImagePickClick)

        // 昵称
        binding.nameEditView.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // The text is trimmed before counting and storing, so "  Ann " shows 3/10, and a
                // blank entry stores null, which disables submit.
                val name = s?.toString()?.trim() ?: ""

                if (name.isNotEmpty()) {
                    binding.nameCountView.text = "${name.length}/10"

                    userInfo["name"] = name
                } else {
                    binding.nameCountView.text = "${name.length}/10"

                    userInfo["name"] = null
                }

                refreshSubmitEnabled()
            }
        })

        // 生日
        binding.birthdayLayout.setOnClickListener {
            onBirthdayClick(it)
        }

        // 地点
        binding.locationLayout.setOnClickListener {
            onLocationClick(it)
        }

        // 性别按钮
        binding.maleView.setOnClickListener {
            onMaleClick(it)
        }

        binding.femaleView.setOnClickListener {
            onFemaleClick(it)
        }

        // 提交按钮
        binding.submitView.setOnClickListener(this::onSubmitClick)
    }

    /**
     * Redraws every field from pickedImageUri and userInfo with updateParams=false, so restored
     * values are shown without being rewritten; only the name is written back, through its
     * TextWatcher.
     */
    private fun refreshAllViews() {
        updateImage(pickedImageUri, false)

        binding.nameEditView.setText(userInfo.getString("name") ?: "")

        updateGender(userInfo.getString("gender"), false)

        updateBirthday(userInfo.getLong("birthday"), false)

        updateLocation(userInfo.getLocation("location"), false)

        refreshSubmitEnabled()
    }

    private fun updateLocation(location: GeoLocation?, updateParams: Boolean) {
        // An unset location shows the placeholder text in the faint theme_text_20 colour, and a
        // set one uses theme_text_100.
        binding.locationView.text = location?.getCityAreaAddress() ?: "请选择"

        val color = if (location != null) {
            R.color.theme_text_100
        } else {
            R.color.theme_text_20
        }.let {
            ContextCompat.getColor(binding.locationView.context, it)
        }

        binding.locationView.setTextColor(color)

        if (updateParams) {
            userInfo["location"] = location
            refreshSubmitEnabled()
        }
    }

    private fun updateImage(pickedImageUri: Uri?, updateParams: Boolean) {
        if (pickedImageUri != null) {
            // The preview is decoded at about 84×112 dp rather than at full resolution.
            val request = ImageRequestBuilder.newBuilderWithSource(pickedImageUri)
                .setResizeOptions(ResizeOptions(DimensionUtils.dpToPxInt(84), DimensionUtils.dpToPxInt(112)))
                .build()

            binding.imageView.setImageRequest(request)

            binding.pickView.visibility = View.VISIBLE
        } else {
            // Uri.EMPTY clears the current image so the tinted placeholder set in initViews shows
            // again.
            binding.imageView.setImageURI(Uri.EMPTY, requireContext())

            binding.pickView.visibility = View.GONE
        }

        if (updateParams) {
            // The parameter shadows the field, so this assignment is what records the new URI.
            this.pickedImageUri = pickedImageUri
            refreshSubmitEnabled()
        }
    }

    private fun refreshSubmitEnabled() {
        // Enabled only when all five inputs are present. For example, with image, name, gender and
        // birthday set but no location, the button stays disabled.
        binding.submitView.isEnabled = pickedImageUri != null
                && !userInfo.getString("name").isNullOrEmpty()
                && !userInfo.getString("gender").isNullOrEmpty()
                && userInfo.getLong("birthday") != null
                && userInfo["location"] != null
    }

    private fun submit() {
        // These guards repeat the enablement check, so a call with any field missing does nothing
        // and shows no loading dialog.
        val imageUri = pickedImageUri ?: return

        val keys = listOf("name", "gender", "birthday", "location")

        for (key in keys) {
            userInfo[key] ?: return
        }

        // The loading dialog is dismissed on both the error path and the success path below.
        LoadingDialogFragment.create().show2(parentFragmentManager)

        viewLifecycleOwner.lifecycleScope.launch {
            // The steps run in order on the IO dispatcher. The uploaded image's uuid is put into
            // userInfo before updateUser sends it, and ensureActive stops the chain if the scope
            // was cancelled during upload. The user is then refetched and saved in the session,
            // and registerUserInfoRequired is cleared.
            flow {
                // 上传图
                val image = uploadImage(imageUri).single()

                userInfo["image_uuids"] = listOf(image.uuid)

                // 更新用户资料
                coroutineContext.ensureActive()

                UserApi.updateUser(userInfo).single()

                // 本地保存用户资料
                val user = UserApi.fetchUser().single()

                UserSession.instance.saveUser(user)
                UserSession.instance.registerUserInfoRequired = false

                emit(Unit)
            }.flowOn(Dispatchers.IO).catchNetworkWithCallback {
                LoadingDialogFragment.dismiss(parentFragmentManager)

                ToastUtils.show(it)
            }.collect {
                LoadingDialogFragment.dismiss(parentFragmentManager)

                // On success the activity-scoped gallery view model is refreshed; this fragment
                // does not navigate on its own here.
                viewModel.refresh()
            }
        }
    }

    private fun updateBirthday(timestamp: Long?, updateParams: Boolean) {
        // The timestamp is treated as epoch milliseconds and formatted with the pattern
        // yyyy-MM-dd, then a space, then HH:mm.
        val date = timestamp?.let { Date(it) }

        val text = date?.let { it.formatDate("yyyy-MM-dd") + " " + it.formatDate("HH:mm") } ?: "请选择"

        binding.birthdayView.text = text

        val color = if (timestamp != null) {
            R.color.theme_text_100
        } else {
            R.color.theme_text_20
        }.let {
            ContextCompat.getColor(binding.birthdayView.context, it)
        }

        binding.birthdayView.setTextColor(color)

        if (updateParams) {
            userInfo["birthday"] = timestamp
            refreshSubmitEnabled()
        }
    }

    private fun updateGender(gender: String?, updateParams: Boolean) {
        // Any value other than "male" or "female", including null, leaves both buttons unselected.
        if (gender == "male") {
            binding.maleView.isSelected = true
            binding.femaleView.isSelected = false
        } else if (gender == "female") {
            binding.maleView.isSelected = false
            binding.femaleView.isSelected = true
        } else {
            binding.maleView.isSelected = false
            binding.femaleView.isSelected = false
        }

        if (updateParams) {
            userInfo["gender"] = gender
            refreshSubmitEnabled()
        }
    }

    /**
     * region 上传
     */

    private suspend fun uploadImage(uri: Uri) = flow {
        // Loads the full bitmap and writes it as JPEG at quality 100 into a new upload cache file.
        // It then uploads that file with its pixel dimensions under the user_images category. The
        // flow emits the single resulting image record, whose uuid submit uses.
        val imageBitmap = BitmapFlows.loadFlow(App.context, uri).single()

        val file = BitmapSaver.save(
            imageBitmap,
            Bitmap.CompressFormat.JPEG,
            100,
            CacheDirectories.ExternalCache.ImageCache.getNewUpload().absolutePath
        )

        // Stops before the network upload if the collecting coroutine was cancelled while the file
        // was being written.
        coroutineContext.ensureActive()

        val imageInfo = LocalImageBean(file.absolutePath, imageBitmap.width, imageBitmap.height)

        val image = ResourceApi.upload(imageInfo, "user_images").single()

        emit(image)
    }
}
