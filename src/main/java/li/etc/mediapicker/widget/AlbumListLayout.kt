/*
 * Shows a dropdown album chooser: a mask view plus a panel holding a RecyclerView of albums, which
 * slides in from above the view's top edge while the mask fades. The view's own visibility is the
 * open or closed state: showPanel sets it VISIBLE before animating, and hidePanel sets it
 * INVISIBLE only when its animation ends. loadAlbums queries albums in the view tree's lifecycle
 * scope and fills the adapter. It then re-selects an album through notifyAlbumSelected, the same
 * path a row click takes, which updates selectedPosition and the adapter and calls
 * albumClickListener.
 */
package li.etc.mediapicker.widget

import app.album.picker.AlbumAdapter
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import app.picker.config.PickerConfig
import databinding.AlbumListLayoutBinding
import kotlinx.coroutines.launch
import app.media.AlbumQuery
import media.album.Album

class AlbumListLayout @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0) :
	FrameLayout(context, attributeSet, defStyle) {

	var albumVisibilityChangedStartListener: ((Boolean) -> Unit)? = null
	var albumVisibilityChangedEndListener: ((Boolean) -> Unit)? = null
	var albumClickListener: ((album: Album, position: Int) -> Unit)? = null
	private val binding: AlbumListLayoutBinding
	private val adapter = AlbumAdapter()
	private var selectedPosition = 0
	private fun onCloseClick(view: View): Unit = hidePanel()
	init {
		binding = AlbumListLayoutBinding.inflate(LayoutInflater.from(context), this)
		// Tapping the album that is already selected only closes the panel, so albumClickListener
		// fires only when the selection changes.
		adapter.clickListener = { album, postion ->
			if (selectedPosition != postion) {
				notifyAlbumSelected(album, postion)
			}
			hidePanel()
		}
		binding.recyclerView.itemAnimator?.let {
			if (it is SimpleItemAnimator) {
				// Turning off change animations makes changed rows rebind in place instead of
				// cross-fading.
				it.supportsChangeAnimations = false
			}
		}
		binding.recyclerView.layoutManager = LinearLayoutManager(context)
		binding.recyclerView.adapter = adapter

		binding.mask.setOnClickListener(::onCloseClick)
		// Starting INVISIBLE makes isShowPanel false, so the first togglePanel opens the panel.
		visibility = INVISIBLE
	}

	/**
	 * selectedPosition is stored before the listener runs, so a later tap on this same index
	 * counts as no change.
	 */
	fun notifyAlbumSelected(album: Album, position: Int) {
		selectedPosition = position
		adapter.selectAndLoad(position)
		albumClickListener?.invoke(album, position)
	}

	fun hidePanel() {
		if (!isShowPanel()) return
		val panel: View = this.binding.panel
		val panelAnimator: ObjectAnimator =
			ObjectAnimator.ofFloat(panel, View.TRANSLATION_Y, -panel.height.toFloat())
		val maskAnimator: ObjectAnimator =
			ObjectAnimator.ofFloat(binding.mask, View.ALPHA, 1f, 0f)
		val animatorSet = AnimatorSet()
		animatorSet.playTogether(panelAnimator, maskAnimator)
		animatorSet.duration = 250
		animatorSet.addListener(object : AnimatorListenerAdapter() {
			override fun onAnimationEnd(animation: Animator) {
				// The view stays VISIBLE for the 250 ms slide, so the start listener gets false at
				// once and the end listener gets false only after it.
				visibility = INVISIBLE
				albumVisibilityChangedEndListener?.invoke(false)
			}
		})
		animatorSet.start()
		albumVisibilityChangedStartListener?.invoke(false)
	}

	fun loadAlbums(pickerConfig: PickerConfig) {
		// Without a view tree lifecycle owner, nothing is loaded and no selection is made.
		val owner = findViewTreeLifecycleOwner() ?: return
		owner.lifecycleScope.launch {
			val albumList = AlbumQuery.loadAlbums(context.contentResolver, pickerConfig.mimeTypeSet)
			// join waits until the adapter holds the new list, so itemCount and getAlbumAt below
			// read the new albums.
			adapter.submitList(albumList).join()
			// selectedPosition survives reloads, so the album at the same index is selected again,
			// or the first album if that index no longer exists.
			// An empty result selects nothing.
			if (!adapter.isEmpty()) {
				if (selectedPosition >= adapter.itemCount) selectedPosition = 0
				notifyAlbumSelected(adapter.getAlbumAt(selectedPosition), selectedPosition)
			}
		}
	}

	fun showPanel() {
		if (isShowPanel()) return
		val panel: View = this.binding.panel
		// The view is made visible before the slide starts, so the panel can be seen moving from
		// one height above into place.
		visibility = VISIBLE
		val panelAnimator: ObjectAnimator =
			ObjectAnimator.ofFloat(panel, View.TRANSLATION_Y, -panel.height.toFloat(), 0f)
		val maskAnimator: ObjectAnimator =
			ObjectAnimator.ofFloat(binding.mask, View.ALPHA, 0f, 1f)
		val animatorSet = AnimatorSet()
		animatorSet.playTogether(panelAnimator, maskAnimator)
		animatorSet.duration = 250
		animatorSet.interpolator = DecelerateInterpolator()
		animatorSet.addListener(object : AnimatorListenerAdapter() {
			override fun onAnimationEnd(animation: Animator) {
				super.onAnimationEnd(animation)
				albumVisibilityChangedEndListener?.invoke(true)
			}
		})
		animatorSet.start()
		albumVisibilityChangedStartListener?.invoke(true)
	}

	fun isShowPanel(): Boolean = visibility == VISIBLE
	fun togglePanel() {
		if (isShowPanel()) {
			hidePanel()
		} else {
			showPanel()
		}
	}
}
