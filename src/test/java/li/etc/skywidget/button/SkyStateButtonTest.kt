/*
 * Builds SkyStateButton and SkyStateImageView from Robolectric attribute sets and reads back the
 * resulting colour state lists. Text colours are read through textColors. Fill colours are read
 * through layer 0 of the LayerDrawable background. Each colour is resolved for enabled, selected
 * and disabled state arrays. The image view test sets its own attributes, so a stroke or fill read
 * from the wrong index would show up as a wrong colour or layer count.
 */
package li.etc.skywidget.button

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import app.lanravel.real.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Buttons and image buttons take their colours for each state from their XML attributes. */
@RunWith(RobolectricTestRunner::class)
class SkyStateButtonTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Selected also carries state_enabled, so it cannot match a state list entry that requires the
     * enabled state to be absent.
     */
    private val selected = intArrayOf(android.R.attr.state_enabled, android.R.attr.state_selected)
    /**
     * Without a positive state_enabled, this array matches the entries for the disabled state.
     */
    private val disabled = intArrayOf(-android.R.attr.state_enabled)
    private val normal = intArrayOf(android.R.attr.state_enabled)

    @Test
    fun stateColorsComeFromTheAttributes() {
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.sky_textColor, "#FF111111")
            .addAttribute(R.attr.sky_textColorSelected, "#FF222222")
            .addAttribute(R.attr.sky_textColorDisabled, "#FF333333")
            .addAttribute(R.attr.sky_backgroundColor, "#FF444444")
            .addAttribute(R.attr.sky_backgroundColorDisabled, "#FF555555")
            .addAttribute(R.attr.sky_strokeWidth, "2px")
            .addAttribute(R.attr.sky_strokeColor, "#FF666666")
            .build()
        val button = SkyStateButton(context, attrs)

        // The default 0 is returned only when no entry matches, so a missing state fails the
        // comparison.
        assertEquals(Color.parseColor("#FF111111"), button.textColors.getColorForState(normal, 0))
        assertEquals(Color.parseColor("#FF222222"), button.textColors.getColorForState(selected, 0))
        assertEquals(Color.parseColor("#FF333333"), button.textColors.getColorForState(disabled, 0))

        // The background is a LayerDrawable, and layer 0 is the fill whose colour list holds the
        // state colours.
        val layers = button.background as LayerDrawable
        val fill = (layers.getDrawable(0) as GradientDrawable).color!!
        assertEquals(Color.parseColor("#FF444444"), fill.getColorForState(normal, 0))
        assertEquals(Color.parseColor("#FF555555"), fill.getColorForState(disabled, 0))
    }

    @Test
    fun imageViewReadsStrokeAndFillAtItsOwnIndices() {
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.sky_strokeWidth, "3px")
            .addAttribute(R.attr.sky_strokeColor, "#FF00FF00")
            .addAttribute(R.attr.sky_fillColor, "#FF0000FF")
            .addAttribute(R.attr.sky_fillSelectedColor, "#FFFF0000")
            .build()
        val imageView = SkyStateImageView(context, attrs)

        val layers = imageView.background as LayerDrawable
        val fill = (layers.getDrawable(0) as GradientDrawable).color!!
        // Color.BLUE and Color.RED are the #FF0000FF and #FFFF0000 set above.
        assertEquals(Color.BLUE, fill.getColorForState(normal, 0))
        assertEquals(Color.RED, fill.getColorForState(selected, 0))
        // These attributes yield exactly two layers.
        assertEquals(2, layers.numberOfLayers)
    }
}
