package app.lanravel.real.ui.live.dialog

import app.util.ToastUtils

// 显示消息
internal val showMessageAction: (String) -> Unit = { message ->
    ToastUtils.show(message)
}
