/*
 * Adapts a Flow of raw responses into a Flow of Unit; each collect call collects the source anew
 * through a FaceVerificationCallbackCollector.
 */
package app.lanravel.real.network.api

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response

/** 将人脸验证回调的原始响应流转换为 Unit 流。 */
class FaceVerificationCallbackFlow(private val source: Flow<Response>) : Flow<Unit> {
    override suspend fun collect(collector: FlowCollector<Unit>) {
        source.collect(FaceVerificationCallbackCollector(collector))
    }
}
