package app.lanravel.real.ui.live.dialog

import android.view.View

import app.lanravel.binding.LiveUserCardBinding

// 绑定对话框视图
internal val bindingFactory: (View) -> LiveUserCardBinding = {
    LiveUserCardBinding.bind(it)
}
