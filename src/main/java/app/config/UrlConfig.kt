/*
 * Holds the API and web domains and a set of fixed web page URLs built by WebUrlBuilder. The init
 * block runs loadRemoteDomains once, when the object is first accessed, so the stored domains
 * replace the defaults before the URL properties are computed. The URL vals are fixed after that,
 * so a later call to loadRemoteDomains updates only the two domain vars and never the URLs.
 */
package app.config

import app.image.WebUrlBuilder
import app.session.KvStore

object UrlConfig {
    // API 和 Web 域名
    @JvmField
    var apiDomain = "api.app.example"
    var WEB_DOMAIN = "web.app.example"

    // 域名需在拼接下方 URL 之前加载
    init {
        // Kotlin runs initializers and init blocks in declaration order. If this block were moved
        // above the domain fields, their default initializers would run afterwards and overwrite
        // the loaded values.
        loadRemoteDomains()
    }

    // 充值协议
    val URL_LEGAL_RECHARGE_AGREEMENT = WebUrlBuilder.buildWebUrl("/legal/recharge-agreement")
    // 提现规则
    val URL_LEGAL_RULES_OF_WITHDRAWAL = WebUrlBuilder.buildWebUrl("/legal/rules-of-withdrawal")
    // 自行注销
    val URL_LEGAL_ACCOUNT_CANCELLATION = WebUrlBuilder.buildWebUrl("/legal/account-cancellation")
    // 服务条款
    val URL_LEGAL_TERMS_SERVICE = WebUrlBuilder.buildWebUrl("/legal/terms-of-service")
    // 隐私政策
    val URL_LEGAL_PRIVACY = WebUrlBuilder.buildWebUrl("/legal/privacy-policy")
    // 会员政策
    val URL_LEGAL_TERMS_MEMBERSHIP = WebUrlBuilder.buildWebUrl("/legal/terms-of-membership")
    // 会员问答
    val URL_LEGAL_FAQS_MEMBERSHIP = WebUrlBuilder.buildWebUrl("/legal/faqs-of-membership")
    // 直播间告白排行榜
    val URL_LIVE_CONFESSION_LEADERBOARD = WebUrlBuilder.buildSecureUrl("/a2023/live_confession/index?location=leaderboard")
    //争霸赛排行榜
    val URL_LIVE_WEEKLY_CHAMPION = WebUrlBuilder.buildSecureUrl("/activity/a2023/live/weekly-champion/index")
    // 年度
    val URL_ANNUALLY_LEADERBOARD_STREAMER = WebUrlBuilder.buildSecureUrl("/a2023/annually-leaderboard/index?type=streamer&period_type=daily")
    val URL_ANNUALLY_LEADERBOARD_USER = WebUrlBuilder.buildSecureUrl("/a2023/annually-leaderboard/index?type=user&period_type=endless")
    val URL_ANNUALLY_LEADERBOARD_ROOM = WebUrlBuilder.buildSecureUrl("/a2023/annually-leaderboard/index?type=room&period_type=daily")

    /**
     * Each domain is read from KvStore only when ServiceConfigStore.hasNerdsInfo() is true, with
     * the built-in value passed as the fallback. Otherwise the domain is reset to that built-in
     * value, so calling this again can also undo an earlier remote domain.
     */
    fun loadRemoteDomains() {
        apiDomain = if (ServiceConfigStore.hasNerdsInfo()) {
            KvStore.getStringOrDefault("change_domain", "api.app.example")
        } else {
            "api.app.example"
        }
        WEB_DOMAIN = if (ServiceConfigStore.hasNerdsInfo()) {
            KvStore.getStringOrDefault("web_domain", "web.app.example")
        } else {
            "web.app.example"
        }
    }

    var UNICORN_SERVER_URL = "https://tracker.app.example/events/a"
}
