/*
 * Keeps the tracker's values in one private SharedPreferences file, through a single lazily
 * created instance shared by all callers.
 */
package analytics.screen

import android.content.Context
import android.content.SharedPreferences

/**
 * Values the tracker keeps across launches, such as the distinct id.
 */
class PersistentDataStore private constructor(context: Context) {
    /**
     * The application context is used so that the singleton does not keep an activity alive.
     */
    private val preferences: SharedPreferences =
        context.applicationContext.getSharedPreferences("unicorn_persistent", Context.MODE_PRIVATE)

    fun getString(key: String, defaultValue: String?): String? = preferences.getString(key, defaultValue)

    /**
     * apply() makes the value readable at once and writes it to disk in the background.
     */
    fun putString(key: String, value: String?) {
        preferences.edit().putString(key, value).apply()
    }

    companion object {
        @Volatile
        private var instance: PersistentDataStore? = null

        /**
         * Double-checked locking on the volatile field creates at most one instance; only the
         * first caller's context is used.
         */
        fun getInstance(context: Context): PersistentDataStore =
            instance ?: synchronized(this) {
                instance ?: PersistentDataStore(context).also { instance = it }
            }
    }
}
