/*
 * Runtime-retained class annotation carrying a screen name string, so reflection can read it.
 */
package analytics.screen

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class ScreenName(
    val screenName: String
)
