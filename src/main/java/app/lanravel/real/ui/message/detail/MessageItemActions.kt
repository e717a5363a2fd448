/*
 * Supplies MessageAdapter.MessageActionCallback with five handler objects, all bound to the one
 * detail activity given when this object is built.
 */
package app.lanravel.real.ui.message.detail

import app.chat.holder.MessageAdapter
import app.imageview.ImageInfo

class MessageItemActions(
    activity: MessageDetailActivity
) : MessageAdapter.MessageActionCallback {
    override val largePhotoClick: (ImageInfo) -> Unit = LargePhotoClickHandler(activity)
    /**
     * The string from an action click is treated as a URL and routed as a deep link.
     */
    override val actionClick: (String) -> Unit = OpenUrlHandler(activity)
    override val onLiveClick: (String) -> Unit = LiveClickHandler(activity)
    override val onDeleteLongClick: (String) -> Unit = DeleteLongClickHandler(activity)
    override val onMenuLongClick: (String, String) -> Unit = MenuLongClickHandler(activity)
}
