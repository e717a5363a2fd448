/*
 * Returns a BackpackItem's uniqueUuid; its body is identical to ViewerUuidJoiner's.
 */
package app.lanravel.real.ui.live.service

import live.gift.model.BackpackItem

/**
 * 取 uniqueUuid 的映射函数
 */
internal object ViewerUuidMapper : (BackpackItem) -> CharSequence {
    override fun invoke(viewer: BackpackItem): CharSequence = viewer.uniqueUuid
}
