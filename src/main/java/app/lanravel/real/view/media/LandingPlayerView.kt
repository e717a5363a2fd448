/*
 * Shows a media3 Player's video on a TextureView that fills this card layout. The picture is
 * cropped to fill the view while keeping the video's aspect ratio, much like CENTER_CROP.
 * setPlayer moves the texture and a size listener from the old player to the new one. A video size
 * change and a layout change of the TextureView both call updateTransform, which rebuilds one
 * shared Matrix from the video and view sizes.
 */
package app.lanravel.real.view.media

import android.content.Context
import android.graphics.Matrix
import android.util.AttributeSet
import android.view.TextureView
import android.view.ViewGroup
import androidx.media3.common.Player
import androidx.media3.common.VideoSize
import li.etc.skywidget.cardlayout.CardFrameLayout
import player.PlayerHolder

/**
 * 落地页播放器视图
 *
 * 用于在落地页显示视频播放的 TextureView，并处理视频尺寸变化时的矩阵变换
 */
class LandingPlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CardFrameLayout(context, attrs, defStyleAttr), PlayerHolder {
    /** 当前播放器实例 */
    private var player: Player? = null
    /** 视频显示的 TextureView */
    private val textureView = TextureView(context)
    /** 用于视频变换的矩阵 */
    private val matrix = Matrix()

    /**
     * 播放器监听器
     *
     * 监听视频尺寸变化并更新 TextureView 的变换矩阵
     */
    private val playerListener = object : Player.Listener {
        override fun onVideoSizeChanged(videoSize: VideoSize) {
            updateTransform(videoSize.width, videoSize.height)
        }
    }

    init {
        // Index 0 places the video behind any other children; -1 is MATCH_PARENT in both
        // directions.
        addView(textureView, 0, ViewGroup.LayoutParams(-1, -1))
        textureView.scaleX = 1.00001F
        // The transform depends on the view's size, so it is recomputed after each layout using
        // the player's current video size.
        textureView.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            player?.videoSize?.let { updateTransform(it.width, it.height) }
        }
    }

    /**
     * 更新视频显示的变换矩阵
     *
     * 根据视频尺寸和 TextureView 尺寸计算居中裁剪的变换矩阵
     */
    private fun updateTransform(videoWidth: Int, videoHeight: Int) {
        val ratioHeight = textureView.height.toFloat()
        val ratioWidth = textureView.width.toFloat()
        // Before layout, or before the video size is known, these sizes are zero and no transform
        // is set.
        if (videoWidth <= 0 || videoHeight <= 0 || ratioWidth <= 0f || ratioHeight <= 0f) {
            return
        }

        // 重置矩阵
        matrix.reset()

        // 1. 先做一次缩放：把被拉伸到视图大小的画面还原为视频原始尺寸
        matrix.postScale(
            videoWidth / ratioWidth,
            videoHeight / ratioHeight
        )

        // 2. 平移到中心：把原点移动到中间
        matrix.postTranslate(
            (ratioWidth - videoWidth) / 2f,
            (ratioHeight - videoHeight) / 2f
        )

        // 3. 居中裁剪：按视频比例去缩放至填充整屏 (类似 CENTER_CROP)
        val sxCrop = ratioWidth / videoWidth
        val syCrop = ratioHeight / videoHeight

        // 如果要填满宽高，则取较大的缩放因子
        if (videoHeight * sxCrop < ratioHeight) {
            // 按宽度缩放时高度不足，需要用 height 缩放因子
            matrix.postScale(
                syCrop,
                syCrop,
                ratioWidth / 2f,
                ratioHeight / 2f
            )
        } else {
            // 按宽度缩放即可填满，高度方向多余部分被裁剪
            matrix.postScale(
                sxCrop,
                sxCrop,
                ratioWidth / 2f,
                ratioHeight / 2f
            )
        }

        // 应用到 TextureView，并触发重绘
        textureView.setTransform(matrix)
        textureView.postInvalidate()
    }


    override fun setPlayer(newPlayer: Player?) {
        if (this.player == newPlayer) {
            return
        }
        val oldPlayer = this.player
        if (oldPlayer != null) {
            oldPlayer.clearVideoTextureView(textureView)
            oldPlayer.removeListener(playerListener)
        }
        if (newPlayer != null) {
            if (newPlayer.isCommandAvailable(Player.COMMAND_SET_VIDEO_SURFACE)) {
                newPlayer.setVideoTextureView(textureView)
            }
            // Removing first keeps the listener from being registered twice on the same player.
            newPlayer.removeListener(playerListener)
            newPlayer.addListener(playerListener)
        }
        this.player = newPlayer
    }
}
