/*
 * Holds a user's secret form as a fastjson object keyed by the constants below, and serializes it
 * with null values kept.
 */
package app.lanravel.real.ui.secret.edit

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.serializer.SerializerFeature
import app.model.SecretForm

class UserSecretParams : JSONObject {
    constructor() : super()
    /**
     * A null form yields an empty object. Otherwise all six fields are put, including null ones.
     */
    constructor(secret: SecretForm?) : super() {
        secret?.let {
            put(SPECIAL_HOBBY, it.specialHobby)
            put(HOUSE, it.house)
            put(CAR, it.car)
            put(MALE_SIZE, it.maleSize)
            put(FEMALE_SIZE, it.femaleSize)
            put(MARITAL_STATUS, it.maritalStatus)
        }
    }

    /**
     * WriteMapNullValue writes null entries as explicit nulls rather than dropping them.
     */
    override fun toJSONString(): String {
        return JSON.toJSONString(this, SerializerFeature.WriteMapNullValue)
    }

    companion object {
        const val SPECIAL_HOBBY = "special_hobby"
        const val HOUSE = "house"
        const val CAR = "car"
        const val MALE_SIZE = "male_size"
        const val FEMALE_SIZE = "female_size"
        const val MARITAL_STATUS = "marital_status"
        const val PRIVATE_IMAGE_UUIDS = "private_image_uuids"
        const val PRIVATE_AUDIO_UUID = "private_audio_uuid"
    }
}
