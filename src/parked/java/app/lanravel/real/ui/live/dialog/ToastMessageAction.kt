package app.lanravel.real.ui.live.dialog

import toast.ToastUtils

// Toast 消息
internal val toastMessageAction: (String) -> Unit = { msg ->
    ToastUtils.show(msg)
}
