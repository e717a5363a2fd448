package app.session

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's key-value settings, one store for the whole process. The names with and without
 * the "2" suffix read and write the same keys.
 */
object KvStore {
    private lateinit var prefs: SharedPreferences

    /**
     * Called by Bootstrap at start, before App has its context.
     */
    fun init(context: Context) {
        prefs = context.getSharedPreferences("kv_store", Context.MODE_PRIVATE)
    }

    /**
     * Keys that belong to the signed-in user and are removed on logout.
     */
    object LogoutClearKeys {
        val LOGOUT_CLEAR_KEYS = listOf(
            "ticket",
            "user_info",
            "login_user_timestamp",
            "register_mobile_required",
            "register_user_info_required",
            "js_user_defaults",
        )
    }

    fun getInt(key: String, defaultValue: Int = 0): Int = prefs.getInt(key, defaultValue)

    fun getLong(key: String, defaultValue: Long = 0L): Long = prefs.getLong(key, defaultValue)

    fun getBoolean(key: String, defaultValue: Boolean = false): Boolean = prefs.getBoolean(key, defaultValue)

    fun getString(key: String): String? = prefs.getString(key, null)

    fun getStringOrDefault(key: String, defaultValue: String): String = prefs.getString(key, null) ?: defaultValue

    fun putInt(key: String, value: Int) = prefs.edit().putInt(key, value).apply()

    fun putLong(key: String, value: Long) = prefs.edit().putLong(key, value).apply()

    fun putBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

    fun putString(key: String, value: String?) = prefs.edit().putString(key, value).apply()

    fun remove(key: String) = prefs.edit().remove(key).apply()

    fun getInt2(key: String, defaultValue: Int = 0): Int = getInt(key, defaultValue)

    fun getLong2(key: String, defaultValue: Long = 0L): Long = getLong(key, defaultValue)

    fun getBoolean2(key: String, defaultValue: Boolean = false): Boolean = getBoolean(key, defaultValue)

    fun getString2(key: String): String? = getString(key)

    fun putInt2(key: String, value: Int) = putInt(key, value)

    fun putLong2(key: String, value: Long) = putLong(key, value)

    fun putBoolean2(key: String, value: Boolean) = putBoolean(key, value)

    fun putString2(key: String, value: String?) = putString(key, value)
}
