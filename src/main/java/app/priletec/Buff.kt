/*
 * Models a closed set of buff states; only the preheat and remote variants carry a mutable
 * remaining time.
 */
package app.priletec

import live.pk.model.BuffInfo

sealed class Buff {
    data object EmptyBuff : Buff()

    data class FirstKillPreheatBuff(
        var restTime: Long
    ) : Buff()

    data class FirstKillPreparedBuff(
        val stageDuration: Long
    ) : Buff()

    data class RemotePkBuff(
        val buff: BuffInfo,
        var restTime: Long
    ) : Buff()
}
