package viewstub

import android.view.ViewStub

/**
 * A ViewStub leaves its parent when it inflates, so a stub without a parent has been inflated.
 */
val ViewStub.isInflated: Boolean
    get() = parent == null
