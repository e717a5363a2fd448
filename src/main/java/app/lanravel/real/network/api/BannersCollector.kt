/*
 * Turns each HTTP response into a banner list: ResponseParser reads the body as a string, fastjson
 * parses it as an object, and its "banners" field is parsed as a Banner array.
 */
package app.lanravel.real.network.api

import api.ResponseParser
import app.banner.Banner
import com.alibaba.fastjson.JSON
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response

internal class BannersCollector(private val collector: FlowCollector<List<Banner>>) : FlowCollector<Response> {

    override suspend fun emit(value: Response) {
        val banners = JSON.parseObject(ResponseParser.instance.parseOrThrow(value, String::class.java)).run {
            getString("banners").run {
                JSON.parseArray(this, Banner::class.java)
            }
        }
        // Exactly one list is emitted per response.
        collector.emit(banners)
    }
}
