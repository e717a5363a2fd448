package app.tabs

/**
 * The mediator's attach throws unless the adapter implements this. Called once per position on
 * every tab rebuild.
 */
interface PageTitleProvider {
    fun getPageTitle(position: Int): String
}
