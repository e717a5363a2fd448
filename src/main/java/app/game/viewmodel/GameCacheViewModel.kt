/*
 * Keeps one game host per game id for the ViewModel's lifetime. getGame returns the cached host or
 * builds one through createGame; unknown ids yield null, which is not cached. onCleared drops all
 * entries.
 */
package app.game.viewmodel

import android.util.ArrayMap
import androidx.lifecycle.ViewModel
import belmenex.BelmeNexRoom
import belmenex.host.BelmeNexHost

class GameCacheViewModel : ViewModel() {
    private val cache = ArrayMap<Long, BelmeNexHost>()

    override fun onCleared() {
        super.onCleared()
        cache.clear()
    }

    fun createGame(mgGameId: Long): BelmeNexHost? {
        return when (mgGameId) {
            1704460412809043970 -> BelmeNexRoom()
            else -> null
        }
    }

    fun getGame(mgGameId: Long): BelmeNexHost? {
        return cache[mgGameId] ?: createGame(mgGameId)?.also {
            cache[mgGameId] = it
        }
    }
}
