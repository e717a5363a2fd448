/*
 * Factory for Fresco postprocessors; each call returns a new instance.
 */
package app.badge2

import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor
import com.facebook.imagepipeline.request.Postprocessor

object ImageProcessors {

    /**
     * 获取毛玻璃效果的BitmapProcessor
     */
    fun getBlurProcessor(): Postprocessor {
        // Fresco box blur with 5 iterations and a radius of 12.
        return IterativeBoxBlurPostProcessor(5, 12)
    }

    /**
     * 获取图像转为灰色的BitmapProcessor
     */
    fun getGreyProcessor(): Postprocessor {
        return GreyscaleProcessor()
    }


}
