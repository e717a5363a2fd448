package app.lanravel.real.ui.live.service

import app.lanravel.real.ui.live.effect.LiveFloatManager
import chat.ChatMessage

// FloatEventHandler.kt - 处理悬浮通知事件
fun floatEventHandler(msg: ChatMessage) {
    // Any message other than UnknownMessage makes this cast throw ClassCastException.
    LiveFloatManager.enqueueFloatText(msg as ChatMessage.UnknownMessage)
}
