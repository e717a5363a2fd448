package app.tabs

/**
 * A ViewPager2 adapter whose pages have titles, for TabLayoutMediator's tabs.
 */
interface PageTitleProvider {
    fun getPageTitle(position: Int): String
}
