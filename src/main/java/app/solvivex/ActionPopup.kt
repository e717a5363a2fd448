/*
 * Wraps a focusable PopupWindow whose content is inflated once from the constructor's activity.
 * Clicking any of its three rows calls the matching Callback method, if one is set, and then
 * dismisses the popup. showAt drops the popup below an anchor view.
 */
package app.solvivex

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.core.widget.PopupWindowCompat
import app.lanravel.binding.PopupLiveMoreBinding
import app.util2.DimensionUtils

class ActionPopup (private val activity: Activity)
{
	interface Callback
	{
		fun onFirstOption()
		fun onSecondOption()
		fun onThirdOption()
	}

	private val popup: PopupWindow = PopupWindow()

	private lateinit var binding: PopupLiveMoreBinding

	var callback: Callback? = null


	init
	{
		setupPopup()
	}



	private fun setupPopup()
	{
		binding = PopupLiveMoreBinding.inflate(LayoutInflater.from(activity))

		// Row order does not follow option numbering: the report row maps to the second option,
		// share to the third, and exit to the first.
		binding.reportLayout.setOnClickListener()
		{
			callback?.onSecondOption()
			popup.dismiss()
		}

		binding.shareLayout.setOnClickListener()
		{
			callback?.onThirdOption()
			popup.dismiss()
		}

		binding.exitLayout.setOnClickListener()
		{
			callback?.onFirstOption()
			popup.dismiss()
		}

		popup.contentView = binding.root
		popup.width = ViewGroup.LayoutParams.WRAP_CONTENT
		popup.height = ViewGroup.LayoutParams.WRAP_CONTENT
		popup.isFocusable = true
		// An empty drawable background, together with outside touchability, lets a tap outside the
		// popup dismiss it.
		popup.setBackgroundDrawable(ColorDrawable())
		popup.isOutsideTouchable = true
	}



	fun showAt (anchor: View)
	{
		// Repeated taps on the anchor leave an already open popup where it is.
		if (popup.isShowing) return

		PopupWindowCompat.setOverlapAnchor(popup, false)
		PopupWindowCompat.showAsDropDown(popup, anchor, 0, DimensionUtils.dpToPxInt(10), Gravity.BOTTOM)
	}
}
