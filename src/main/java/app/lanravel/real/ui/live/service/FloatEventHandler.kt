/*
 * Forwards each floating text event straight into LiveFloatManager's queue.
 */
package app.lanravel.real.ui.live.service

import app.richtext.LiveEvent
import quavorix.LiveFloatManager

// FloatEventHandler.kt - 处理悬浮通知事件
fun floatEventHandler(msg: LiveEvent.LiveFloatText) {
    LiveFloatManager.enqueue(msg)
}
