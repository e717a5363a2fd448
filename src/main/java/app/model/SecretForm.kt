/*
 * Holds the user's editable secret fields: setupData fills them from a fetched UserSecret and
 * marks isDataSetup, and hasData tells whether any field holds a value.
 */
package app.model

import media.PrivateAudio
import secret.UserSecret
import upload.ImageItem

/**
 * The secret as the user edits it, before it is submitted.
 */
class SecretForm {
    var images: List<ImageItem> = emptyList()
    var privateAudio: PrivateAudio? = null
    var specialHobby: String? = null
    var house: Int? = null
    var car: Int? = null
    var maleSize: Int? = null
    var femaleSize: List<Int>? = null
    var maritalStatus: String? = null

    /**
     * Set once the form holds the secret fetched from the server.
     */
    var isDataSetup: Boolean = false

    /**
     * Overwrites every field, even with nulls, and sets isDataSetup even when the secret is empty.
     */
    fun setupData(secret: UserSecret) {
        images = secret.images.map { ImageItem.fromUuid(it.uuid) }
        privateAudio = secret.privateAudio?.let { PrivateAudio.fromRemote(it) }
        specialHobby = secret.specialHobby
        house = secret.house
        car = secret.car
        maleSize = secret.maleSize
        femaleSize = secret.femaleSize
        maritalStatus = secret.maritalStatus
        isDataSetup = true
    }

    /**
     * An empty specialHobby counts as unset, but femaleSize = emptyList() returns true, since only
     * null is checked.
     */
    fun hasData(): Boolean =
        images.isNotEmpty() || privateAudio != null || !specialHobby.isNullOrEmpty() || house != null ||
            car != null || maleSize != null || femaleSize != null || maritalStatus != null
}
