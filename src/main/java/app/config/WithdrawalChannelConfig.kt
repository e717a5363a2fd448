/*
 * Holds a fixed, read-only set of channel names.
 */
package app.config

/**
 * 隐藏提现功能的渠道。
 */
object WithdrawalChannelConfig {
    val HIDDEN_WITHDRAWAL_CHANNELS: Set<String> = setOf("oppo", "dev")
}
