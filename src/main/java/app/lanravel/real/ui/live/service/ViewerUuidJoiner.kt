/*
 * Function object that returns a BackpackItem's uniqueUuid as a CharSequence.
 */
package app.lanravel.real.ui.live.service

import live.gift.model.BackpackItem

/**
 * 取 uniqueUuid 的拼接函数
 */
internal object ViewerUuidJoiner : (BackpackItem) -> CharSequence {
    override fun invoke(viewer: BackpackItem): CharSequence = viewer.uniqueUuid
}
