/*
 * Sets the candidate page's category to the fixed value recommend. newInstance puts the live UUID
 * into the arguments under BUNDLE_LIVE_UUID.
 */
package beldetor

import android.os.Bundle
import app.live.invite.PrileTecCandidatePageFragment

/** The PK invite dialog's page of recommended rooms. */
class PrileTecRecommendFragment : PrileTecCandidatePageFragment() {
    override val category: String = "recommend"

    companion object {
        fun newInstance(liveUuid: String) = PrileTecRecommendFragment().apply {
            arguments = Bundle().apply { putString(BUNDLE_LIVE_UUID, liveUuid) }
        }
    }
}
