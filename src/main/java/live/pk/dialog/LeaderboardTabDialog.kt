package live.pk.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.dialog2.BottomSheetPage
import app.lanravel.real.ui.live.page.rank.LiveLeaderBoardPageFragment
import app.lanravel.real.ui.live.service.LiveService

/**
 * The contribution leaderboard of one side of the PK in progress: the opponent room's when [tab]
 * is "opponent", this room's otherwise. It closes itself when no PK is on.
 */
class LeaderboardTabDialog : BottomSheetPage() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(requireContext()).apply { id = View.generateViewId() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (savedInstanceState != null) return
        // The PK's rooms are known once its first load is done (pkModel is set then).
        val pkRepository = LiveService.instance.streamingRepository?.pkRepository
        val pkModel = runCatching { pkRepository?.pkModel }.getOrNull() ?: return dismiss()
        val composite = if (requireArguments().getString(BUNDLE_TAB) == TAB_OPPONENT) {
            pkModel.opponentLiveComposite
        } else {
            pkModel.currentLiveComposite
        }
        val roomUuid = composite.room.uuid ?: return dismiss()
        childFragmentManager.beginTransaction()
            .replace(view.id, LiveLeaderBoardPageFragment.newContributeInstance(roomUuid))
            .commit()
    }

    companion object {
        private const val BUNDLE_TAB = "bundle_tab"
        private const val TAB_OPPONENT = "opponent"

        fun newInstance(tab: String) = LeaderboardTabDialog().apply {
            arguments = Bundle().apply { putString(BUNDLE_TAB, tab) }
        }
    }
}
