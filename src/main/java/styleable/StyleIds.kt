package styleable

import app.lanravel.real.R

/**
 * Text appearances of the compact, regular and large button styles (ui/buttonstyle).
 */
object StyleIds {
    const val compactIcon = R.style.TextAppearance_Material3_LabelMedium
    const val defaultIcon = R.style.TextAppearance_Material3_LabelLarge
    const val largeIcon = R.style.TextAppearance_Material3_TitleMedium
}
