/*
 * Holds one report-reason row whose root view is the text label. bind sets the text from name
 * along with the selected state. Payload updates call setSelectedState on its own to toggle the
 * highlight.
 */
package app.report.reason

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.lanravel.binding.ReportReasonBinding

class ReportReasonViewHolder(
    val binding: ReportReasonBinding
) : RecyclerView.ViewHolder(binding.root){

    companion object{
        fun create(parent: ViewGroup): ReportReasonViewHolder{
            val binding = ReportReasonBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return ReportReasonViewHolder(binding)
        }
    }

    fun setSelectedState(selected: Boolean){
        // Toggles View.isSelected; any visual change comes from how the layout styles the selected
        // state.
        binding.root.isSelected = selected
    }

    fun bind(item: ReportReason, selected: Boolean){
        binding.root.text = item.name
        setSelectedState(selected)
    }
}
