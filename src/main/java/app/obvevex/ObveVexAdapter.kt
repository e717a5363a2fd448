/*
 * Shows a list of ObveVexModel rows, each bound by ObveVexViewHolder. Each row gets its model,
 * whether it sits at position 0, and one shared Callback. The Callback holds three listeners the
 * holder calls: an item click, an action button click, and a jump that blurred rows use instead of
 * the item click.
 */
package app.obvevex

import android.view.ViewGroup
import androidx.recyclerview.widget.ConcatAdapter
import app.lanravel.real.ui.notify.follow.ObveVexPageFragment.ObveVexModel
import lazyload.BaseListAdapter
import app.decor.UserProfile

class ObveVexAdapter(private val callback: Callback) :
    BaseListAdapter<ObveVexModel, ObveVexViewHolder>() {
    private val concatConfig = ConcatAdapter.Config.DEFAULT

    override val concatAdapterConfig: ConcatAdapter.Config
        get() = concatConfig

    override fun onBindViewHolder(holder: ObveVexViewHolder, position: Int) {
        // The holder shows the row at position 0 without blur even when its model is blurred, so
        // isFirst is true only there.
        ObveVexViewHolder.run { holder.bind(model = getItem(position), isFirst = position == 0, callback = callback) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ObveVexViewHolder {
        return ObveVexViewHolder.create(parent)
    }

    interface Callback {
        val onItemClickListener: (UserProfile) -> Unit
        val onActionClickListener: (UserProfile) -> Unit
        val jumpToVipClickListener: () -> Unit
    }
}
