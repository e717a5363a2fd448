/*
 * A single shared MessageBuffer instance that declares nothing of its own.
 */
package live.state

internal object IdleState : MessageBuffer()
