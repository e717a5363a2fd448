/*
 * Forwards a boolean, with the held fragment, to ProfileFragment.applyFirstFlag when invoked.
 */
package app.lanravel.real.ui.profile.detail

internal class FirstFlagSetter(val fragment: ProfileFragment) : (Boolean) -> Unit {
    fun applyFlag(flag: Boolean) = ProfileFragment.applyFirstFlag(fragment, flag)
    override fun invoke(p1: Boolean): Unit = applyFlag(p1)
}
