package app.solvivex

import android.app.Activity
import app.lanravel.real.R
import fg.GiftCountPopup

/**
 * 直播间礼物数量选择弹窗
 */
class LiveGiftCountPopup(context: Activity) : GiftCountPopup(context) {

    // ========== 布局资源 ==========

    /**
     * 获取弹窗布局资源 ID
     *
     * @return 布局资源 ID
     */
    override fun getPopupLayoutRes(): Int {
        // Only the two layouts differ from GiftCountPopup; everything else is inherited.
        return R.layout.popup_live_gift_count_layout
    }

    /**
     * 获取列表项布局资源 ID
     *
     * @return 列表项布局资源 ID
     */
    override fun getItemLayoutRes(): Int {
        return R.layout.popup_live_gift_count_item
    }

}
