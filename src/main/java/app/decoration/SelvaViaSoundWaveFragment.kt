/*
 * Shows the user's sound-wave decorations in a three-column paged grid, with a header for the
 * equipped one. Tapping an item opens SelvaViaSoundWaveUsingDialog, and a decoration sent back as
 * JSON under that dialog's result key goes to setSelectedDecoration. onSelectionChanged then
 * redraws the header from repository state. The base class supplies pageLoader, adapter and
 * repository, and calls the setup hooks and createAdapterFactory overridden here.
 */
package app.decoration

import android.net.Uri
import android.view.View
import androidx.recyclerview.widget.SimpleItemAnimator
import app.badge2.setResourceImage
import app.bitmap.codec.setWindowInsetsListener
import app.decor.Decoration
import app.decoration.ui.DecorationAdapter
import app.format.DurationFormatter
import app.image.WebUrlBuilder
import app.support.FragmentUtils
import app.support.viewBinding
import app.lanravel.real.R
import app.lanravel.binding.EmptyListBinding
import app.lanravel.real.view.recycler.layoutmanager.GridLayoutManagerFixed
import app.util2.dpToPxInt
import melvador.SelvaViaBaseFragment
import com.alibaba.fastjson.JSON
import androidx.core.view.WindowInsetsCompat

class SelvaViaSoundWaveFragment : SelvaViaBaseFragment(R.layout.fragment_self_decoration_sound_wave_page) {

    override val decorationType: String = "sound_wave"
    private val binding by viewBinding(EmptyListBinding::bind)
    private val imageSize = 80.dpToPxInt()
    /**
     * Every item shares this listener; each tap opens a new dialog for the tapped decoration and
     * its in-use flag on the parent fragment manager, the same manager whose result listener is
     * registered in setupViews.
     */
    private val usageListener = DecorationAdapter.DecorationListener { decoration, isUsing ->
        FragmentUtils.showDialog(
            SelvaViaSoundWaveUsingDialog.create(
                decoration,
                isUsing
            ),
            SelvaViaSoundWaveUsingDialog::class.java,
            parentFragmentManager,
            false
        )
    }

    override fun createAdapterFactory(): DecorationAdapter.DecorationListener {
        return usageListener
    }

    override fun setupViews() {
        // Receives the result from SelvaViaSoundWaveUsingDialog. If the JSON cannot be
        // parsed, runCatching turns the error into null, and null is passed to
        // setSelectedDecoration.
        parentFragmentManager.setFragmentResultListener(
            "SelvaViaSoundWaveUsingDialog.Key", this
        ) { _, bundle ->
            val result =
                runCatching { JSON.parseObject(bundle.getString("bundle_json"), Decoration::class.java) }
            setSelectedDecoration(result.getOrNull())
        }
    }

    override fun setupListeners() {
        binding.emptyView.Builder().setReconnectListener {
            pageLoader.refreshPage()
        }.attachDelegate(pageLoader)
        val rv = binding.recyclerView
        // 关闭条目变化动画
        (rv.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        rv.layoutManager = GridLayoutManagerFixed(requireContext(), 3)
        // The adapter is wrapped by pageLoader.attachAdapter, and the returned adapter is the one
        // the list uses.
        rv.adapter = pageLoader.attachAdapter(adapter)
    }

    override fun setupRecyclerView() {
        // Padding is set from fixed 10dp bases on every inset dispatch, so repeated calls do not
        // accumulate, and top padding is kept. With 10dp = 30px and a 48px bottom bar, sides get
        // 30px and the bottom gets 78px.
        binding.root.setWindowInsetsListener { _, insetsCompat ->
            val recyclerView = binding.recyclerView
            val baseSidePadding = 10.dpToPxInt()
            val baseBottomPadding = 10.dpToPxInt()
            val insets = insetsCompat.getInsets(WindowInsetsCompat.Type.systemBars())
            recyclerView.setPadding(
                baseSidePadding,
                recyclerView.paddingTop,
                baseSidePadding,
                baseBottomPadding + insets.bottom
            )
        }
    }

    override fun onSelectionChanged() {
        // The header has three states: nothing bound shows the empty drawable with no text, a
        // bound selection shows its image, expiry and cancel button, and bound but null shows an
        // empty image with a "no sound wave equipped" label.
        if (!repository.bindSelected) {
            binding.imageView.setResourceImage(R.drawable.ic_decoration_empty)
            binding.infoView.text = ""
            binding.cancelView.visibility = View.GONE
            return
        }
        val selected = repository.selectedDecoration
        if (selected != null) {
            binding.imageView.setImageURI(WebUrlBuilder.ImageUrlHelper.buildSnappedUrl(selected.imageUuid, imageSize))
            binding.cancelView.visibility = View.VISIBLE
            binding.cancelView.setOnClickListener {
               loadData()
            }
            binding.infoView.text = "有效期剩余${DurationFormatter.formatItemExpiry(selected)}"
        } else {
            binding.imageView.setImageURI(Uri.EMPTY)
            binding.cancelView.visibility = View.GONE
            binding.infoView.text = "未装备声波"
        }
    }
}
