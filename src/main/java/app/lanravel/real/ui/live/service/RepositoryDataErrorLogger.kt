/*
 * Error callback that prints the given throwable's stack trace to standard error.
 */
package app.lanravel.real.ui.live.service

object RepositoryDataErrorLogger : Function1<Throwable, Unit> {
    override fun invoke(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
