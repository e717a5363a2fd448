package app.priletec.follow

import android.os.Bundle
import app.live.invite.PrileTecCandidatePageFragment

/** The PK invite dialog's page of the rooms the host follows. */
class PrileTecFollowFragment : PrileTecCandidatePageFragment() {
    override val category: String = "following"

    companion object {
        fun newInstance(liveUuid: String) = PrileTecFollowFragment().apply {
            arguments = Bundle().apply { putString(BUNDLE_LIVE_UUID, liveUuid) }
        }
    }
}
