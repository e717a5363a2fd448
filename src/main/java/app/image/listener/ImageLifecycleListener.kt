/*
 * Callbacks for an image's attach, detach and release lifecycle events.
 */
package app.image.listener

interface ImageLifecycleListener {
    fun onAttach()

    fun onDetach()

    fun onRelease()
}
