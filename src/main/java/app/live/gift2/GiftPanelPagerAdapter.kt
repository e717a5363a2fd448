/*
 * Builds one page per gift category tab. The backpack tab opens the backpack fragment, and every
 * other tab opens a gift page for its category uuid. The preselected gift goes only to the tab
 * whose uuid matches the initial selection; other tabs get null.
 */
package app.live.gift2

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.gift.model.GiftCategory
import app.lanravel.real.ui.live.gift.panel.LiveGiftBackpackFragment
import app.lanravel.real.ui.live.gift.panel.LiveGiftPageFragment
import androidx.fragment.app.FragmentPagerAdapter
import live.gift.model.GiftInitSelectModel

class GiftPanelPagerAdapter(
    private val tabs: List<GiftCategory>,
    private val initSelectModel: GiftInitSelectModel,
    fm: FragmentManager,
) : FragmentPagerAdapter(fm, 1) {
    override fun getPageTitle(position: Int): CharSequence {
        return tabs[position].title
    }

    override fun getCount() = tabs.size

    override fun getItem(position: Int): Fragment {
        val categoryUuid = tabs[position].uuid
        return if (categoryUuid == BACKPACK_ID) {
            LiveGiftBackpackFragment.newInstance()
        } else {
            val giftUuid = if (initSelectModel.defaultSelectCategoryUuid == categoryUuid) {
                initSelectModel.defaultSelectGiftUuid
            } else {
                null
            }
            LiveGiftPageFragment.newInstance(categoryUuid = categoryUuid, initSelectGiftUuid = giftUuid)
        }
    }

    companion object TabFactory {
        const val BACKPACK_ID = "backpack"

        /**
         * Builds the tab that getItem recognizes by its BACKPACK_ID uuid.
         */
        fun backpackTab(): GiftCategory {
            return GiftCategory().apply {
                this.title = "背包"
                this.uuid = BACKPACK_ID
            }
        }
    }
}
