package app.lanravel.real.ui.live.dialog

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import kotlin.jvm.internal.Ref

import app.decor.UserProfile

import response.LiveUserResponse

// 用户映射流
internal class UserMappingFlow(
    private val upstream: Flow<LiveUserResponse>,
    private val dialog: LiveUserCardDialog,
    private val ralmeNoRef: Ref.BooleanRef,
) : Flow<UserProfile> {

    /**
     * Each collect re-collects upstream and maps every response to one UserProfile, in order.
     */
    override suspend fun collect(collector: FlowCollector<UserProfile>) {
        upstream.collect(UserMappingCollector(collector, dialog, ralmeNoRef))
    }
}
