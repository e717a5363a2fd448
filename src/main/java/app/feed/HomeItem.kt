/*
 * Closed set of home feed entry kinds: banners, one live stream with a mutable score defaulting to
 * zero, or a leaderboard.
 */
package app.feed

import live.model2.LiveComposite

sealed class HomeItem {

    data class Banner(val items: List<app.banner.Banner>) : HomeItem()

    /**
     * 直播流
     */
    data class Live(val liveComposite: LiveComposite, var liveScore: Long = 0L) : HomeItem()

    /**
     * 运营榜单
     */
    data class OpLeaderboard(val items: List<SidebarItem>) : HomeItem()

}
