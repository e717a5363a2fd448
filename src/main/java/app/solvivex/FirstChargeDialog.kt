/*
 * Shows a first-recharge offer dialog with up to three tabs, each tied to a RechargeItem from the
 * streaming repository's cached info. shouldShow decides whether to display it using two KvStore
 * timestamps: the last payment and the last show. onRechargeSuccess writes the payment time and
 * onViewCreated writes the show time. When the view is created, the dialog renders the tabs.
 * Choosing a tab updates the image and the purchase button, and a successful payment reloads the
 * info and re-renders it without changing the selected tab.
 */
package app.solvivex

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import app.config.UrlConfig
import app.dialog2.BaseDialogPage
import app.dialog2.CoordinatorDialog
import app.image.WebUrlBuilder
import recharge.FirstRechargeInfo
import live.recharge.model.RechargeItem
import app.session.KvStore
import app.support.FragmentUtils
import app.support.viewBinding
import app.lanravel.real.App
import app.lanravel.real.R
import app.lanravel.binding.RechargeDialogBinding2
import app.lanravel.real.ui.live.service.LiveService
import app.lanravel.real.ui.pay.payment.WXPayPaymentActivity
import app.lanravel.real.ui.web.SimpleWebViewActivity
import app.util.ToastUtils
import app.util2.DimensionUtils
import app.util3.isSameDay
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import li.etc.skywidget.button.SkyStateButton
import java.util.Calendar
import java.util.Date

class FirstChargeDialog : BaseDialogPage(R.layout.dialog_live_first_charge)
{

	companion object
	{
		fun newInstance (): FirstChargeDialog = FirstChargeDialog()


		// Returns true only when an item is available, no payment was recorded on today's calendar
		// day, and more than two hours have passed since the last show. For example, a show at
		// 10:00 blocks the dialog until after 12:00. The checks do not depend on which available
		// item is found, so the first available item decides the result.
		fun shouldShow (firstRechargesInfo: FirstRechargeInfo?): Boolean
		{
			if (firstRechargesInfo == null) return false

			val items: List<RechargeItem> = firstRechargesInfo.items
			for (item in items)
			{
				if (!item.available) continue

				val lastChargeTime = KvStore.getLong2("live_first_recharge_paid_timestamp")
				if (lastChargeTime > 0)
				{
					val lastChargeDate = Calendar.getInstance().apply { time = Date(lastChargeTime) }
					val todayDate = Calendar.getInstance()
					if (lastChargeDate.isSameDay(todayDate)) return false
				}

				val lastShowTime = KvStore.getLong2("live_first_recharge_show_timestamp")
				return System.currentTimeMillis() - lastShowTime > 2 * 60 * 60 * 1000L
			}

			return false
		}
	}


	private val binding: RechargeDialogBinding2 by viewBinding(RechargeDialogBinding2::bind)


	override fun createBuilder (): CoordinatorDialog.DialogConfig
	{
		return CoordinatorDialog.DialogConfig.DialogConfigBuilder()
			.build()
	}


	private val dialogWidth: Int = DimensionUtils.dpToPxInt(270)
	/**
	 * The launcher is registered in a property initializer, so registration happens while the
	 * fragment is created. Only RESULT_OK counts as a completed purchase.
	 */
	private val purchaseLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult())
	{
		result -> if (result.resultCode == Activity.RESULT_OK) onRechargeSuccess()
	}



	private fun onRechargeSuccess ()
	{
		KvStore.putLong2("live_first_recharge_paid_timestamp", System.currentTimeMillis())

		ToastUtils.showMessage(App.context.getString(R.string.self_recharge_success))

		binding.rechargeView.isEnabled = false
		binding.rechargeView.text = "已领取"

		// Reload the first recharge info after the payment.
		val rootRepo = LiveService.instance.streamingRepository ?: return
		viewLifecycleOwner.lifecycleScope.launch()
		{
			rootRepo.getFirstRechargeFlow()
				.flowOn(Dispatchers.IO)
				.catch()
				{
					it.printStackTrace()
				}
				.collect()
				{
					LiveService.instance.streamingViewModel?.emitFirstRecharge(it)

					// Passing false keeps the current tab selection. A null result means no offer
					// remains, so the dialog closes.
					if (it != null) showFirstRechargeInfo(it, false)
					else dismiss()
				}
		}
	}



	/**
	 * Marks only the tab at index as selected and loads the item's image sized to the 270dp dialog
	 * width. It then rebinds the purchase button to launch payment for this item. A null or empty
	 * product id makes the click do nothing.
	 */
	private fun selectTab (index: Int, item: RechargeItem, tabViews: Array<SkyStateButton>)
	{
		for ((thisIndex, thisTabView) in tabViews.withIndex())
		{
			thisTabView.isSelected = index == thisIndex
		}

		val imageUri = WebUrlBuilder.ImageUrlHelper.buildUrlForWidth(item.imageUuid, dialogWidth)
		binding.imageView.setImageURI(imageUri)

		// Update the button state according to the selected item.
		if (item.available)
		{
			binding.rechargeView.isEnabled = true
			binding.rechargeView.text = "立即充值"
		}
		else
		{
			binding.rechargeView.isEnabled = false
			binding.rechargeView.text = "已领取"
		}

		binding.rechargeView.setOnClickListener()
		{
			val productUuid = item.productUuid
			if (!productUuid.isNullOrEmpty())
			{
				val buy = WXPayPaymentActivity.buildIntent(requireContext(), productUuid)
				purchaseLauncher.launch(buy)
			}
		}
	}



	/**
	 * The loop only tests whether any item is available. Its body runs once and returns, binding
	 * listeners and tabs for the whole list. Tabs beyond the item count are hidden, so two items
	 * show two tabs.
	 */
	private fun showFirstRechargeInfo (info: FirstRechargeInfo, autoToggleTab: Boolean)
	{
		val items: List<RechargeItem> = info.items

		for (item in items)
		{
			if (!item.available) continue

			// Open the recharge agreement.
			binding.privacyView.setOnClickListener()
			{
				SimpleWebViewActivity.start(requireContext(), UrlConfig.URL_LEGAL_RECHARGE_AGREEMENT)
			}

			binding.closeView.setOnClickListener()
			{
				// Already paid today: close without the abandon reminder.
				val lastChargeTime = KvStore.getLong2("live_first_recharge_paid_timestamp")
				if (lastChargeTime > 0)
				{
					val lastChargeDate = Calendar.getInstance().apply { time = Date(lastChargeTime) }
					val today = Calendar.getInstance()
					if (lastChargeDate.isSameDay(today))
					{
						dismiss()
						return@setOnClickListener
					}
				}

				// Show the abandon reminder if an abandon image is provided.
				if (!info.abandonImageUuid.isNullOrEmpty())
				{
					// The reminder is shown on the parent fragment manager, so it can outlive this
					// dialog's dismissal.
					FragmentUtils.showDialog(FirstChargeAbandonDialog(), FirstChargeAbandonDialog::class.java, parentFragmentManager, false)
				}

				dismiss()
			}


			val tabViews = arrayOf(binding.tabView1, binding.tabView2, binding.tabView3)
			for ((index, view) in tabViews.withIndex())
			{
				val tabItem = items.getOrNull(index)
				if (tabItem != null)
				{
					view.visibility = View.VISIBLE
					view.setOnClickListener { selectTab(index, tabItem, tabViews) }
				}
				else
				{
					view.visibility = View.GONE
				}
			}

			if (autoToggleTab)
			{
				// Preselects the first available item and falls back to index 0. For items
				// [unavailable, available], tab 1 is selected.
				var defaultIndex = items.indexOfFirst { it.available }
				if (defaultIndex < 0) defaultIndex = 0

				val tabItem = items.getOrNull(defaultIndex)
				if (tabItem != null) selectTab(defaultIndex, tabItem, tabViews)
				else dismiss()
			}

			return
		}

		// No available recharge item.
		dismiss()
	}



	override fun onViewCreated (view: View, savedInstanceState: Bundle?)
	{
		super.onViewCreated(view, savedInstanceState)

		val rootRepo = LiveService.instance.streamingRepository
		val info = rootRepo?.firstRechargesInfo

		if (info == null)
		{
			dismiss()
			return
		}

		// Back presses and outside touches cannot close the dialog; only explicit dismiss calls
		// close it.
		isCancelable = false

		// Recording the show time here starts the two-hour wait that shouldShow enforces.
		KvStore.putLong2("live_first_recharge_show_timestamp", System.currentTimeMillis())
		showFirstRechargeInfo(info, true)
	}
}
