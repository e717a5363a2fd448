package app.lanravel.real.ui.live.dialog

import android.view.View

import databinding.DialogLiveUserCardBinding

// 绑定对话框视图
internal val bindingFactory: (View) -> DialogLiveUserCardBinding = {
    DialogLiveUserCardBinding.bind(it)
}
