/*
 * Turns each HTTP response into a list of background images. The parser unpacks the response into
 * a JSON object, and its background_images field is parsed into BackgroundImage elements for the
 * downstream collector.
 */
package app.lanravel.real.network.api

import api.ResponseParser
import background.BackgroundImage
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response

class BackgroundImagesCollector(
    private val collector: FlowCollector<List<BackgroundImage>>,
) : FlowCollector<Response> {
    public override suspend fun emit(value: Response) {
        collector.emit(
            JSON.parseArray(
                ResponseParser.instance.parseOrThrow<JSONObject>(
                        value,
                        JSONObject::class.java
                    )
                    .getString("background_images"),
                BackgroundImage::class.java,
            ),
        )
    }
}
