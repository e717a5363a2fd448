/*
 * Lists owned entrance-effect decorations and previews the selected one. Tapping an item opens
 * SelvaViaUsingDialog. When that dialog equips or unequips, it posts a fragment result that
 * setupViews listens for. onBundleResult turns the result into a Decoration or null and hands it
 * to setSelectedDecoration. onSelectionChanged then redraws the preview, cancel button and info
 * text from repository state.
 */
package app.decoration.appearance

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.SimpleItemAnimator
import app.bitmap.codec.setWindowInsetsListener
import app.decor.Decoration
import melvador.SelvaViaBaseFragment
import app.decoration.ui.DecorationAdapter
import app.format.DurationFormatter
import app.session.UserSession
import app.support.FragmentUtils
import app.support.viewBinding
import app.lanravel.real.R
import app.lanravel.binding.LiveRoomListBinding
import app.lanravel.real.view.recycler.layoutmanager.LinearLayoutManagerFixed
import app.util2.DimensionUtils
import com.alibaba.fastjson.JSON
import androidx.core.view.WindowInsetsCompat

class SelvaViaAppearanceFragment :
    SelvaViaBaseFragment(R.layout.fragment_self_decoration_appearance_page) {
    /**
     * SelvaViaUsingDialog sends the same type string in its equip and unequip requests.
     */
    override val decorationType: String = "appearance_effect"

    private val binding by viewBinding(LiveRoomListBinding::bind)

    /**
     * The dialog is shown through parentFragmentManager, which is the manager setupViews registers
     * the result listener on, so the dialog's result comes back to this page.
     */
    private val decorationListener: DecorationAdapter.DecorationListener =
        DecorationAdapter.DecorationListener { decoration: Decoration, isUsing: Boolean ->
            FragmentUtils.showDialog(
                SelvaViaUsingDialog.newInstance(decoration, isUsing),
                SelvaViaUsingDialog::class.java,
                this.parentFragmentManager,
                false
            )
        }

    override fun setupViews() {
        // This key must match the one SelvaViaUsingDialog sends its result under, or equip
        // and unequip never reach this page.
        parentFragmentManager.setFragmentResultListener(
            "SelvaViaAppearanceUsingDialog.Key",
            this
        ) { s, bundle -> onBundleResult(s, bundle) }
    }

    private fun onBundleResult(s: String, bundle: Bundle) {
        // Whether parseObject throws or returns null for a missing or malformed string,
        // runCatching yields null here.
        val decoration: Decoration? = runCatching {
            JSON.parseObject(bundle.getString("bundle_json"), Decoration::class.java)
        }.getOrNull()

        setSelectedDecoration(decoration)
    }

    override fun setupListeners() {
        binding.emptyView.Builder()
            .setReconnectListener { pageLoader.refreshPage() }.attachDelegate(pageLoader)
        binding.recyclerView.run {
            val itemAnimator = this.itemAnimator
            // Turning off change animations stops an item from cross-fading when it is updated in
            // place.
            if (itemAnimator is SimpleItemAnimator) {
                itemAnimator.supportsChangeAnimations = false
            }
            this.layoutManager = LinearLayoutManagerFixed(requireContext())
            // This installs the adapter returned by pageLoader.attachAdapter, not the raw adapter.
            this.adapter = pageLoader.attachAdapter(this@SelvaViaAppearanceFragment.adapter)
        }
    }

    override fun setupRecyclerView() {
        binding.root.setWindowInsetsListener { view, insets ->
            binding.recyclerView.run {
                // The sides get a fixed 20dp and the top keeps its padding. The bottom adds 10dp
                // to the system-bar inset, so at density 2 with a 48px bar the bottom padding
                // becomes 48 + 20 = 68px.
                setPadding(
                    DimensionUtils.dpToPxInt(20),
                    paddingTop,
                    DimensionUtils.dpToPxInt(20),
                    insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom + DimensionUtils.dpToPxInt(10)
                )
            }
        }
    }

    private fun onCancelClick(view: View) {
        // No unequip request is sent here; the click only calls loadData.
        loadData()
    }

    override fun onSelectionChanged() {
        // There are three outcomes. With bindSelected false, the preview is cleared. With a
        // selection but no logged-in user, the method returns and leaves the views as they were.
        // Otherwise the preview shows either the decoration or the not-equipped message.
        if (!repository.bindSelected) {
            binding.run {
                entranceView.bindEntrance(null)
                infoView.text = ""
                cancelView.isVisible = false
            }
        } else {
            val user = UserSession.getInstance().currentUser ?: return

            val decoration = repository.selectedDecoration
            if (decoration != null) {
                binding.run {
                    entranceView.bindView(
                        user.name,
                        user.avatarUuid,
                        decoration.textBackgroundImageUuid
                    )
                    cancelView.isVisible = true
                    cancelView.setOnClickListener { onCancelClick(it) }
                    // The text is a remaining-validity label followed by formatItemExpiry's text
                    // for the decoration.
                    infoView.text = "有效期剩余" + DurationFormatter.formatItemExpiry(decoration)
                }
            } else {
                binding.run {
                    entranceView.bindEntrance(null)
                    cancelView.isVisible = false
                    infoView.text = "未装备进场特效"
                }
            }
        }
    }

    override fun createAdapterFactory(): DecorationAdapter.DecorationListener {
        return decorationListener
    }
}
