/*
 * Wraps an untyped flow as a Flow<UserProfile>. Each collection passes the downstream collector,
 * the dialog and the shared flag to UserMapCollector, and fetchLiveUserFlow checks that flag
 * afterward.
 */
package app.lanravel.real.ui.live.dialog.usercard

import app.decor.UserProfile
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * LiveUserCardDialog 中针对 getLiveUserInfo 结果的映射 Flow 实现，将返回体转换为 UserProfile，
 * 映射过程中可能设置 flag。
 */
internal class LiveUserMapFlow(
    private val flow: Flow<*>,
    private val dialog: LiveUserCardDialog,
    private val flag: Ref.BooleanRef
) : Flow<UserProfile> {
    override suspend fun collect(collector: FlowCollector<UserProfile>) {
        flow.collect(UserMapCollector(collector, dialog, flag))
    }
}
