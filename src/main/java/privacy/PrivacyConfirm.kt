/*
 * Stores which privacy version the user confirmed under a single key; a missing value reads as 0.
 */
package privacy

import app.session.KvStore

/**
 * 隐私协议是否已经确认
 *
 */
object PrivacyConfirm {

    private const val KEY = "privacy_confirm_version"

    private const val VERSION = 110

    fun confirmPrivacy() {
        KvStore.putInt2(KEY, VERSION)
    }

    /**
     * 当前版本是否需要重新确认隐私协议
     */
    fun needsReconfirm(): Boolean {
        // True when nothing is stored or the stored value is older.
        return KvStore.getInt2(KEY, 0) < VERSION
    }

    fun isAlertFirstShown(): Boolean {
        return KvStore.getInt2(KEY, 0) == 0
    }

    fun isConfirmed(): Boolean {
        // Only an exact match counts, so a stored value above VERSION is neither confirmed nor in
        // need of reconfirming.
        return KvStore.getInt2(KEY, 0) == VERSION
    }

}
