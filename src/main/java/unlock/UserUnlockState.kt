/*
 * Holds a user's uuid together with that user's untyped unlock requests.
 */
package unlock

class UserUnlockState(
    val userUuid: String,
    val unlockRequests: List<Any>,
)
