/*
 * Fetches a config flow, blocking the calling thread until it completes, and for each emitted
 * config stores it and passes its unicornExtra to the device tracker.
 */
package tasks.userflow

import app.config.ServiceConfigStore
import app.config2.AppConfig
import app.lanravel.real.network.api.ConstantApi
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.runBlocking
import track.DeviceTracker

class ConstantSyncTask : Runnable {
    override fun run() {
        // runBlocking holds the worker thread for the whole fetch, so the single-thread pool runs
        // nothing else meanwhile.
        runBlocking {
            val apiFlow = ConstantApi.fetchConstants()
            // 处理正常的数据流
            apiFlow
                // 出错时只打印异常，不再抛出
                .catch { it.printStackTrace() }
                .collect {
                    // The catch above covers only upstream errors; an exception thrown while
                    // handling an item escapes run.
                    ResultCollector.handleResult(it)
                }
        }
    }

    object ResultCollector {
        suspend fun handleResult(it: AppConfig) {
            ServiceConfigStore.instance.saveConstant(it)
            DeviceTracker.trackUnicornExtra(it.unicornExtra)
        }

    }
}
