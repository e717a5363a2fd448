package app.bitmap.flow

import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * 计时器流程
 */
object TimerFlows {

    /**
     * 创建一个秒级倒计时协程流
     * @param totalSecond 倒计时总时长（秒），包含当前秒, 如 9，流程会发出 9,8,7,6,5,4,3,2,1,0
     */
    fun countdownFlow(
        totalSecond: Long
    ): Flow<Long> = flow {
        // 从总时间开始向下计时
        var second = totalSecond
        // totalSecond 3 emits 3, 2, 1, 0 over three seconds; a negative value emits nothing.
        while (second >= 0) {
            // 发射当前剩余的秒数
            emit(second)
            // 等待 1 秒
            if (second > 0) {
                // No wait follows 0, so the flow completes right after the last emission.
                delay(1_000)
                currentCoroutineContext().ensureActive()
            }
            second--
        }
    }

    /**
     * 创建一个周期性协程流
     *
     * @param initialDelay 初始延迟（毫秒）
     * @param period       周期间隔（毫秒）
     * @return 一个每隔 period 毫秒发射一个单位 (Unit) 的协程流
     */
    fun periodicFlow(
        initialDelay: Long,
        period: Long
    ): Flow<Unit> = flow {
        // 初始延迟
        if (initialDelay > 0) {
            delay(initialDelay)
        }

        // 第一次发射
        emit(Unit)

        // 无限循环发射，ensureActive() 会控制循环的生命周期
        while (true) {
            delay(period)
            currentCoroutineContext().ensureActive()
            emit(Unit)
        }
    }
}
