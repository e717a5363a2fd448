package app.lanravel.real.ui.live.dialog

import app.util.ToastUtils

// Toast 消息
internal val toastMessageAction: (String) -> Unit = { msg ->
    ToastUtils.show(msg)
}
