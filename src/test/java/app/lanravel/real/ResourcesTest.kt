/*
 * Checks app resources as the code uses them: theme attributes and Material widgets, day and night
 * text contrast, the transparent bottom sheet, format strings and plurals, and bitmaps, a font,
 * raw and asset files and the region JSON. Each test runs against the Robolectric application.
 */
package app.lanravel.real

import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.materialswitch.MaterialSwitch
import com.google.android.material.shape.MaterialShapeDrawable
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import region.RegionRepository

@RunWith(RobolectricTestRunner::class)
class ResourcesTest {
    /**
     * A getter, so each use reads the current application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** The activity themes carry Material widgets, a colour window background (BaseActivity copies it) and colorSurface. */
    @Test
    fun activityThemesResolveWhatTheCodeReads() {
        for (theme in intArrayOf(R.style.app_theme, R.style.app_theme_night, R.style.app_theme_lime)) {
            val context = ContextThemeWrapper(app, theme)
            val value = TypedValue()
            assertTrue(context.theme.resolveAttribute(android.R.attr.windowBackground, value, true))
            // windowBackground must resolve to a colour, not a drawable reference.
            assertTrue(value.type in TypedValue.TYPE_FIRST_COLOR_INT..TypedValue.TYPE_LAST_COLOR_INT)
            assertTrue(context.theme.resolveAttribute(R.attr.colorSurface, value, true))
            // Material widgets fail to construct when the theme lacks the attributes they require.
            MaterialToolbar(context)
            MaterialSwitch(context)
        }
    }

    /** Text colours stay readable on the page and surface colours, by day and at night. */
    @Test
    fun textColoursContrastWithBackgroundsDayAndNight() {
        for (qualifiers in listOf("notnight", "night")) {
            // "+" adds the qualifier to the current configuration before colours are resolved.
            RuntimeEnvironment.setQualifiers("+$qualifiers")
            val text = luminance(R.color.theme_text_100)
            // Luminance runs from 0 to 1, so a gap above 0.6 needs, for example, near-white text
            // on a background below 0.4.
            assertTrue(qualifiers, Math.abs(text - luminance(R.color.theme_surface)) > 0.6)
            assertTrue(qualifiers, Math.abs(luminance(R.color.on_neutral1_daynight) - luminance(R.color.neutral1_daynight)) > 0.6)
        }
    }

    private fun luminance(id: Int) = Color.luminance(ContextCompat.getColor(app, id))

    /** 32 bottom sheets use the transparent theme: its sheet draws nothing of its own. */
    @Test
    fun transparentBottomSheetThemeHasNoSheetBackground() {
        val dialog = BottomSheetDialog(app, R.style.theme_bottom_sheet_dialog_transparent)
        dialog.setContentView(FrameLayout(app))
        dialog.show()
        // Idling the main looper lets the show complete, so the sheet view exists.
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = dialog.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)!!
        val background = sheet.background
        // The sheet background may be a MaterialShapeDrawable or a ColorDrawable; either way its
        // colour must be transparent.
        val color = if (background is MaterialShapeDrawable) background.fillColor!!.defaultColor else (background as ColorDrawable).color
        assertEquals(Color.TRANSPARENT, color)
        dialog.dismiss()
    }

    /** Format strings take the arguments their callers pass; plurals resolve. */
    @Test
    fun formatStringsAndPluralsFormatTheCallersArguments() {
        assertEquals("Room 8848", app.getString(R.string.live_room_code_format, "8848"))
        assertTrue(app.getString(R.string.crop_save_bitmap_small_format, 300, 120).contains("300 px wide (it is 120"))
        assertTrue(app.getString(R.string.mp_image_too_small, 200, 100).contains("200 × 100"))
        assertTrue(app.getString(R.string.question_matching_status_complete, 60, 80).contains("60") )
        assertTrue(app.getString(R.string.wallet_withdrawal_max_rule_format, "500.00").contains("500.00"))
        // LiveGiftNamingLeaderboardDialog highlights [2, 4 + digits): the count must start at index 2
        assertEquals("120", app.getString(R.string.live_gift_naming_gap_count_format, 120).substring(2, 5))
        val res = app.resources
        assertEquals("1 day", res.getQuantityString(R.plurals.time_days, 1, 1))
        // The caller zero-pads the count itself, so 5 is passed as "05".
        assertEquals("05 minutes", res.getQuantityString(R.plurals.time_minutes, 5, String.format("%02d", 5)))
        assertEquals(listOf("Delete", "Copy"), res.getStringArray(R.array.message_menu).toList())
    }

    /** Art the code decodes itself, the font, the animated icon, the like popup and the region list. */
    @Test
    fun bitmapsFontsAndAssetsLoad() {
        val res = app.resources
        for (id in intArrayOf(R.drawable.bg_radial_window, R.drawable.bg_live_hat_fight, R.drawable.bg_live_honor_guest)) {
            // decodeResource returns null if the resource cannot be decoded as a bitmap.
            assertNotNull(BitmapFactory.decodeResource(res, id))
        }
        for (id in intArrayOf(R.drawable.ic_live_animated_20, R.drawable.ic_apv_audio_playing)) {
            assertNotNull(AnimatedVectorDrawableCompat.create(app, id))
        }
        assertNotNull(ResourcesCompat.getFont(app, R.font.montserrat_medium))
        // "GIF8" is the start of the GIF file signature.
        assertEquals("GIF8", res.openRawResource(R.raw.user_like_popup).use { String(it.readNBytes(4)) })
        val provinces = runBlocking { RegionRepository.loadRegionsFlow(app, "sky_city.json").first() }
        // The first province's first city's first area carries code 110101.
        assertEquals("110101", provinces.first().cities!!.first().areas!!.first().code)
        // In an MP4 file, bytes 4 to 8 hold the "ftyp" box type.
        app.assets.open("landing.mp4").use { assertEquals("ftyp", String(it.readNBytes(8), Charsets.US_ASCII).substring(4)) }
    }
}
