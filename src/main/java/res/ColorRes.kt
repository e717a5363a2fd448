/*
 * Names each colour role of the button styles by a colour resource id; several roles share one
 * resource, such as accent1_daynight for the outlined and text content and accent1_20 for the
 * tonal container and the outlined ripple.
 */
package res

import app.lanravel.real.R

/**
 * Colour resources of the app's button styles (ui/buttonstyle).
 */
object ColorRes {
    const val primaryColor = R.color.theme_text_100
    const val containedColor = R.color.accent1_contained_daynight
    const val containedRippleColor = R.color.fade_white_30
    const val disabledContainerColor = R.color.fade_black_10_daynight
    const val disabledColor = R.color.theme_text_30
    const val selectedColor = R.color.theme_text_50
    const val tonalColor = R.color.accent1_20
    const val tonalPrimaryColor = R.color.accent1_daynight
    /**
     * Outlined and text buttons have a transparent container, so only their content colour shows.
     */
    const val outlinedColor = R.color.transparent
    const val outlinedPrimaryColor = R.color.accent1_daynight
    const val outlinedRippleColor = R.color.accent1_20
    const val elevatedColor = R.color.theme_surface
    const val elevatedNormalColor = R.color.theme_text_100
    const val elevatedPressedColor = R.color.theme_text_60
    const val textColor = R.color.transparent
    const val textNormalColor = R.color.accent1_daynight
    const val textPressedColor = R.color.theme_text_60
}
