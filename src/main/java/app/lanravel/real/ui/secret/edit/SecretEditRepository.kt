/*
 * Holds the editable copy of the user's secret (the form) alongside the last loaded server copy
 * (original) and compares the two to detect edits. fetchSecret fills both from UserApi.selfSecret,
 * while the property accessors read and write straight into the form, and the display getters turn
 * raw values into labels. saveState and restoreState keep both objects as JSON across recreation,
 * and restoreState registers this provider. submitSecret uploads local images and audio before
 * sending the update.
 */
package app.lanravel.real.ui.secret.edit

import android.net.Uri
import android.os.Bundle
import app.lanravel.real.network.api.ResourceApi
import app.lanravel.real.network.api.UserApi
import media.PrivateAudio
import com.alibaba.fastjson.JSON
import app.model.SecretForm
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.single
import secret.UserSecret
import androidx.savedstate.SavedStateRegistry
import upload.ImageItem
import upload.ImageUploader

class SecretEditRepository :
    SavedStateRegistry.SavedStateProvider {

    private var original: UserSecret? = null
    private var form = SecretForm()

    fun addImage(uri: Uri) {
        // Caps the list at four images: with three the add goes through, with four it is ignored.
        if (form.images.size > 3) return
        // A new list is built and reassigned rather than appended to in place.
        form.images = form.images.toMutableList().apply {
            add(ImageItem.fromUri(uri))
        }
    }

    var car: Int?
        get() = form.car
        set(car) {
            form.car = car
        }
    val displayCarText: String?
        get() {
            // A null car gives null, 0 gives 无车 and 35 gives "35w"; anything outside 0..100, such
            // as 150, gives ">100w".
            return car?.let {
                when (it) {
                    0 -> "无车"
                    in 1..100 -> "${it}w"
                    else -> ">100w"
                }
            }
        }

    val displayFemaleSizeText: String?
        get() {
            return femaleSize?.let {
                buildString {
                    // For [90, 130] this builds "90 >120", with values over 120 capped and a
                    // single space between entries; an empty list gives an empty string, not null.
                    it.forEachIndexed { index, i ->
                        if (i > 120) append(">120") else append(i)
                        if (index != it.size - 1) append(" ")
                    }
                }
            }
        }

    val displayHouseText: String?
        get() {
            return house?.let {
                // 0 gives 无房, 3 gives "3套", and any other value gives ">10套".
                when (it) {
                    0 -> "无房"
                    in 1..10 -> "${it}套"
                    else -> ">10套"
                }
            }
        }

    val displayMaleSizeText: String?
        get() {
            return maleSize?.let {
                // 15 gives "15cm"; a value outside 0..20 gives ">20cm".
                when (it) {
                    in 0..20 -> "${it}cm"
                    else -> ">20cm"
                }
            }
        }

    val displayMaritalStatusText: String?
        get() {
            return maritalStatus?.let {
                // An unknown status maps to null, which displays the same as an unset one.
                when (it) {
                    "single" -> "单身"
                    "married" -> "已婚"
                    "engaged" -> "恋爱中"
                    "unmarried" -> "不婚"
                    else -> null
                }
            }
        }

    var femaleSize: List<Int>?
        get() = form.femaleSize
        set(value) {
            form.femaleSize = value
        }
    var house: Int?
        get() = form.house
        set(house) {
            form.house = house
        }
    var maleSize: Int?
        get() = form.maleSize
        set(maleSize) {
            form.maleSize = maleSize
        }
    var maritalStatus: String?
        get() = form.maritalStatus
        set(maritalStatus) {
            form.maritalStatus = maritalStatus
        }

    val photos: List<ImageItem>
        get() = form.images

    var privateAudio: PrivateAudio?
        get() = form.privateAudio
        set(value) {
            form.privateAudio = value
        }
    var specialHobby: String?
        get() = form.specialHobby
        set(specialHobby) {
            form.specialHobby = specialHobby
        }

    suspend fun fetchSecret() = UserApi.selfSecret().map {
        // A null response becomes an empty UserSecret, so original is non-null after any fetch,
        // and the form is rebuilt from it, dropping earlier edits.
        val secret = it ?: UserSecret()
        original = secret
        form = SecretForm().apply { setupData(secret) }
        form
    }

    fun isDataChanged(): Boolean {
        // Before any fetch or restore there is nothing to compare against, so any data in the form
        // counts as a change.
        val original: UserSecret = original ?: return form.hasData()
        // A locally recorded audio has not been uploaded yet, so it is always a change.
        if (form.privateAudio?.isLocal() == true) return true

        if (form.privateAudio == null && original.privateAudio != null) return true
        // The server uuid is compared with the form's audio content uuid; when both are null they
        // match.
        if (original.privateAudio?.uuid != form.privateAudio?.audioContent?.uuid) return true

        if (original.specialHobby != form.specialHobby) return true

        if (original.house != form.house) return true

        if (original.car != form.car) return true
        // Lists are compared by their concatenated values
        val originalFemaleHeightStr = buildString {
            original.femaleSize?.forEach {
                append(it)
            }
        }
        val formFemaleHeightStr = buildString {
            form.femaleSize?.forEach {
                append(it)
            }
        }
        if (originalFemaleHeightStr != formFemaleHeightStr) return true

        if (original.maleSize != form.maleSize) return true

        if (original.maritalStatus != form.maritalStatus) return true

        // A local image still needs uploading, so it counts as a change whatever the uuids say.
        if (form.images.any { it.isLocal() }) return true

        // Joining the uuids in order means removing or reordering images also counts as a change.
        val originalUuids = buildString {
            original.images.forEach {
                append(it.uuid)
            }
        }
        val formUuids = buildString {
            form.images.forEach {
                append(it.uuid)
            }
        }
        if (originalUuids != formUuids) return true

        return false
    }

    val isDataPrepared: Boolean
        get() {
            return form.isDataSetup
        }

    override fun saveState(): Bundle {
        return Bundle().apply {
            // The original is written only when it is set; restoreState treats a missing key as
            // leaving it unchanged.
            putString("bundle_json", JSON.toJSONString(form))
            original?.let {
                putString("bundle_extra_data", JSON.toJSONString(it))
            }
        }
    }

    fun removeImage(value: ImageItem) {
        var images = form.images.toMutableList()
        // Only the first element equal to value is removed, and an empty list is left as it is.
        if (images.isNotEmpty()) {
            images.remove(value)
            form.images = images
        }
    }

    fun restoreState(registry: SavedStateRegistry) {
        // The same key string must be used for registering and consuming, or the saved bundle is
        // never found.
        registry.registerSavedStateProvider(
            "BoxEditRepository.provider_saved",
            this
        )
        // This returns null when nothing was saved, and a missing or empty JSON string keeps the
        // current value.
        registry.consumeRestoredStateForKey("BoxEditRepository.provider_saved")?.let {
            val formJson = it.getString("bundle_json")
            if (!formJson.isNullOrEmpty()) {
                form = JSON.parseObject(formJson, SecretForm::class.java)
            }
            val originalJson = it.getString("bundle_extra_data")
            if (!originalJson.isNullOrEmpty()) {
                original = JSON.parseObject(originalJson, UserSecret::class.java)
            }
        }
    }

    private val imageUploader = ImageUploader("user_secret_private_images")

    /**
     * The flow is cold, so nothing runs until it is collected. It emits one Unit after the update
     * call returns, and a failure at any step ends it with that exception.
     */
    suspend fun submitSecret(): Flow<Unit> = flow {
        val params = UserSecretParams(form)
        val imageUuids = imageUploader.uploadAll(form.images)
        // An empty uuid list is sent as an explicit null rather than an empty list.
        if (imageUuids.isNotEmpty()) {
            params["private_image_uuids"] = imageUuids
        } else {
            params["private_image_uuids"] = null
        }
        // Throws CancellationException if the collector was cancelled during the upload, so no
        // further requests are made.
        currentCoroutineContext().ensureActive()

        val privateAudio = form.privateAudio
        if (privateAudio == null) {
            params["private_audio_uuid"] = null
        } else {
            // Only a newly recorded audio has to be uploaded first
            if (privateAudio.isLocal()) {
                val audio = ResourceApi.uploadAudio(
                    privateAudio.localAudioFilePath,
                    privateAudio.localAudioDuration.toLong(),
                    "user_secret_private_audio"
                ).single()
                params["private_audio_uuid"] = audio.uuid
                currentCoroutineContext().ensureActive()
            }
        }

        UserApi.updateSelfSecret(params)
            .single()

        emit(Unit)
    }

    companion object
}
