/*
 * Error callback that ignores the throwable, so a caught failure is silently dropped.
 */
package app.lanravel.real.ui.live.service

object EmptyErrorHandler : Function1<Throwable, Unit> {
    override fun invoke(throwable: Throwable) {
    }
}
