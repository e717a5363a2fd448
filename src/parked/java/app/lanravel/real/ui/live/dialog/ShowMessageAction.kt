package app.lanravel.real.ui.live.dialog

import toast.ToastUtils

// 显示消息
internal val showMessageAction: (String) -> Unit = { message ->
    ToastUtils.show(message)
}
