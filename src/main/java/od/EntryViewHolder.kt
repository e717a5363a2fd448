/*
 * Holds one quick-chat row. It shows a 1-based rank and the entry text.
 */
package od

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.lanravel.binding.QuickChatTextItemBinding
import quickchat.data.QuickChatTextEntity

class EntryViewHolder(
    private val binding: QuickChatTextItemBinding
): RecyclerView.ViewHolder(binding.root) {

    companion object Factory{
        fun create(parent: ViewGroup):EntryViewHolder{
            // attachToRoot is false because RecyclerView attaches the row itself.
            val binding = QuickChatTextItemBinding.inflate(LayoutInflater.from(parent.context),parent,false)
            return EntryViewHolder(binding)
        }
    }

    fun bind(model: QuickChatTextEntity,position: Int){
        // The position is shifted by one, so position 0 shows rank 1.
        binding.rankView.text=(position+1).toString()
        binding.textView.text=model.text
    }
}
