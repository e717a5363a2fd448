/*
 * Checks UserProfile as parsed by fastjson from a server-shaped object: completion progress, VIP
 * expiry, gender text and the widget, sofa and mount effects built from decorations. The effect
 * caches must not be serialised, an honor guest flag replaces the mount, and without decorations
 * or avatar_uuid there is no mount.
 */
package app.decor

import app.lanravel.real.R
import com.alibaba.fastjson.JSON
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UserProfileTest {
    /**
     * Builds a profile with three images and three decorations of types sofa, avatar_widget and
     * mount. extra is pasted inside the closing brace, so it must start with a comma.
     */
    private fun parse(extra: String = ""): UserProfile = JSON.parseObject(
        """{"uuid":"u1","name":"Ann","avatar_uuid":"a1","gender":"female","height":165,
        "images":[{"uuid":"i1"},{"uuid":"i2"},{"uuid":"i3"}],"description":"hi","school":"S","industry":"I",
        "birthday":631152000000,
        "decorations":[{"uuid":"d1","type":"sofa","animation_asset_url":"https://x/sofa.pag"},
          {"uuid":"d2","type":"avatar_widget","image_uuid":"w1"},
          {"uuid":"d3","type":"mount","name":"Car","text_background_image_uuid":"t","animation_asset_url":"https://x/m.pag"}]
        $extra}""",
        UserProfile::class.java,
    )

    @Test
    fun serverProfileGivesCompletionVipAndEffects() {
        // The VIP expiry lies one hour ahead, so isVip() holds.
        val profile = parse(""","vip_expire_time":${System.currentTimeMillis() + 3_600_000}""")

        // 3 images, description, school, industry, height, name, gender and birthday.
        assertEquals(61, profile.progress())
        assertTrue(profile.isVip())
        assertEquals("女", profile.displayGender())
        // The widget comes from the avatar_widget decoration's image_uuid, the sofa from the sofa
        // decoration, and the mount takes its name from the mount decoration.
        assertEquals("w1", profile.effectWidget.imageUuid)
        assertEquals("d1", profile.effectSofa.uuid)
        assertEquals("Car", profile.effectMount.effectName)

        // The effect caches stay out of JSON.
        val json = JSON.toJSONString(profile)
        // No key containing "effect" is written, yet the JSON still parses back to a profile with
        // the same name.
        assertFalse(json.contains("effect"))
        assertEquals("Ann", JSON.parseObject(json, UserProfile::class.java).name)
    }

    @Test
    fun expiredVipAndHonorGuestMountAndClearedSofa() {
        val profile = parse(
            ""","vip_expire_time":${System.currentTimeMillis() - 1000},
            "live_honor_guest_level":"level_2","internal_show_honor_guest_effect":true""",
        )
        assertFalse(profile.isVip())

        // The honor guest effect takes the place of the user's own mount.
        val mount = profile.effectMount
        assertTrue(mount.isAlvoVan)
        assertEquals("level_2", mount.effectName)
        assertEquals(R.drawable.ic_live_honor_guest_effect_text, mount.internalImageResourceId)

        // Clearing the sofa also drops it from the decorations, so it is not rebuilt.
        profile.setSofaEffect("", "")
        assertNull(profile.effectSofa)
        assertTrue(profile.decorations.none { it.type == "sofa" })
    }

    @Test
    fun missingDecorationsOrAvatarGiveNoMount() {
        // No decorations at all gives a null mount.
        val bare = JSON.parseObject("""{"uuid":"u2","name":"Bo","avatar_uuid":"a2"}""", UserProfile::class.java)
        assertNull(bare.effectMount)
        // A full mount decoration but no avatar_uuid still gives a null mount.
        val noAvatar = JSON.parseObject(
            """{"uuid":"u3","name":"Cy","decorations":[{"uuid":"d3","type":"mount","name":"Car",
            "text_background_image_uuid":"t","animation_asset_url":"https://x/m.pag"}]}""",
            UserProfile::class.java,
        )
        assertNull(noAvatar.effectMount)
    }
}
