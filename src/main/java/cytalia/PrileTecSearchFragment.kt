/*
 * A candidate page that searches by keyword. createArguments builds its Bundle from the live UUID
 * and the keyword, and keyword reads the keyword back, giving null when it is absent.
 */
package cytalia

import android.os.Bundle
import app.live.invite.PrileTecCandidatePageFragment

/** The rooms found by the PK invite dialog's search. */
class PrileTecSearchFragment : PrileTecCandidatePageFragment() {
    override val keyword: String?
        get() = arguments?.getString(BUNDLE_KEYWORD)

    companion object {
        fun createArguments(liveUuid: String, keyword: String) = Bundle().apply {
            putString(BUNDLE_LIVE_UUID, liveUuid)
            putString(BUNDLE_KEYWORD, keyword)
        }
    }
}
