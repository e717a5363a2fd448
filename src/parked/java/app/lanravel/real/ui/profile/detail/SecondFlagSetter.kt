/*
 * Invoking with a boolean passes it and the held fragment to ProfileFragment.applySecondFlag.
 */
package app.lanravel.real.ui.profile.detail

internal class SecondFlagSetter(val fragment: ProfileFragment) : (Boolean) -> Unit {
    fun applyFlag(flag: Boolean) {
        ProfileFragment.applySecondFlag(fragment, flag)
    }
    override fun invoke(p1: Boolean): Unit = applyFlag(p1)
}
