/*
 * Builds a rich-text gift announcement for an order-success event by matching the event's command
 * against a fixed list of game props. buildMessages searches localPropModels by cmdUid. It turns
 * the matched prop's title resource into a string through the app context. If nothing matches, it
 * uses a not-supported string instead. The result is always five elements: sender, connector text,
 * receiver, a quantity text, and the prop title in its own color.
 */
package sud.props

import app.lanravel.real.App
import app.lanravel.real.R
import app.richtext.LiveEvent
import app.richtext.RichTextElement
import app.belmenex.GameProp

/**
 * As a Kotlin object there is one instance, set up on first access, so every caller shares the
 * same localPropModels list.
 */
object SudPropCatalog {
    /**
     * Holds 20 entries: chess_skins_1 to 3 and paid_events_1 to 17, each with title, icon and
     * description resources. Each cmdUid should stay unique, because lookup takes the first match
     * and a later duplicate would never be reached. The property is a val, but the ArrayList
     * itself can still be changed, and any change is seen by all callers.
     */
    val localPropModels = arrayListOf(
        GameProp(
            cmdUid = "chess_skins_1",
            titleResId = R.string.sud_rich_man_chess_skins_1_title,
            drawableResId = R.drawable.ic_sud_rich_man_chess_skins_1,
            descResId = R.string.sud_rich_man_chess_skins_1_desc,
        ),
        GameProp(
            cmdUid = "chess_skins_2",
            titleResId = R.string.sud_rich_man_chess_skins_2_title,
            drawableResId = R.drawable.ic_sud_rich_man_chess_skins_2,
            descResId = R.string.sud_rich_man_chess_skins_2_desc,
        ),
        GameProp(
            cmdUid = "chess_skins_3",
            titleResId = R.string.sud_rich_man_chess_skins_3_title,
            drawableResId = R.drawable.ic_sud_rich_man_chess_skins_3,
            descResId = R.string.sud_rich_man_chess_skins_3_desc,
        ),
        GameProp(
            cmdUid = "paid_events_1",
            titleResId = R.string.sud_rich_man_paid_events_1_title,
            drawableResId = R.drawable.ic_sud_rich_man_paid_events_1,
            descResId = R.string.sud_rich_man_paid_events_1_desc,
        ),
        GameProp(
            cmdUid = "paid_events_2",
            titleResId = R.string.sud_rich_man_paid_events_2_title,
            drawableResId = R.drawable.ic_sud_rich_man_paid_events_2,
            descResId = R.string.sud_rich_man_paid_events_2_desc,
        ),
        GameProp(
            cmdUid = "paid_events_3",
            titleResId = R.string.sud_rich_man_paid_events_3_title,
            drawableResId = R.drawable.ic_sud_rich_man_paid_events_3,
            descResId = R.string.sud_rich_man_paid_events_3_desc,
        ),
        GameProp(
            cmdUid = "paid_events_4",
            titleResId = R.string.sud_rich_man_paid_events_4_title,
            drawableResId = R.drawable.ic_sud_rich_man_paid_events_4,
            descResId = R.string.sud_rich_man_paid_events_4_desc,
        ),
        GameProp(
            cmdUid = "paid_events_5",
            titleResId = R.string.sud_rich_man_paid_events_5_title,
            drawableResId = R.drawable.ic_sud_rich_man_paid_events_5,
            descResId = R.string.sud_rich_man_paid_events_5_desc,
        ),
        GameProp(
            cmdUid = "paid_events_6",
            titleResId = R.string.sud_rich_man_paid_events_6_title,
            drawableResId = R.drawable.ic_sud_rich_man_paid_events_6,
            descResId = R.string.sud_rich_man_paid_events_6_desc,
        ),
        GameProp(
            cmdUid = "paid_events_7",
            titleResId = R.string.sud_rich_man_paid_events_7_title,
            drawableResId = R.drawable.ic_sud_rich_man_paid_events_7,
            descResId = R.string.sud_rich_man_paid_events_7_desc,
        ),
        GameProp(
            cmdUid = "paid_events_8",
            titleResId = R.string.sud_rich_man_paid_events_8_title,
            drawableResId = R.drawable.ic_sud_rich_man_paid_events_8,
            descResId = R.string.sud_rich_man_paid_events_8_desc,
        ),
        GameProp(
            cmdUid = "paid_events_9",
            titleResId = R.string.sud_rich_man_paid_events_9_title,
            drawableResId = R.drawable.ic_sud_rich_man_paid_events_9,
            descResId = R.string.sud_rich_man_paid_events_9_desc,
        ),
        GameProp(
            cmdUid = "paid_events_10",
            titleResId = R.string.sud_rich_man_paid_events_10_title,
            drawableResId = R.drawable.ic_sud_rich_man_paid_events_10,
            descResId = R.string.sud_rich_man_paid_events_10_desc,
        ),
        GameProp(
            cmdUid = "paid_events_11",
            titleResId = R.string.sud_rich_man_paid_events_11_title,
            drawableResId = R.drawable.ic_sud_rich_man_paid_events_11,
            descResId = R.string.sud_rich_man_paid_events_11_desc,
        ),
        GameProp(
            cmdUid = "paid_events_12",
            titleResId = R.string.sud_rich_man_paid_events_12_title,
            drawableResId = R.drawable.ic_sud_rich_man_paid_events_12,
            descResId = R.string.sud_rich_man_paid_events_12_desc,
        ),
        GameProp(
            cmdUid = "paid_events_13",
            titleResId = R.string.sud_rich_man_paid_events_13_title,
            drawableResId = R.drawable.ic_sud_rich_man_paid_events_13,
            descResId = R.string.sud_rich_man_paid_events_13_desc,
        ),
        GameProp(
            cmdUid = "paid_events_14",
            titleResId = R.string.sud_rich_man_paid_events_14_title,
            drawableResId = R.drawable.ic_sud_rich_man_paid_events_14,
            descResId = R.string.sud_rich_man_paid_events_14_desc,
        ),
        GameProp(
            cmdUid = "paid_events_15",
            titleResId = R.string.sud_rich_man_paid_events_15_title,
            drawableResId = R.drawable.ic_sud_rich_man_paid_events_15,
            descResId = R.string.sud_rich_man_paid_events_15_desc,
        ),
        GameProp(
            cmdUid = "paid_events_16",
            titleResId = R.string.sud_rich_man_paid_events_16_title,
            drawableResId = R.drawable.ic_sud_rich_man_paid_events_16,
            descResId = R.string.sud_rich_man_paid_events_16_desc,
        ),
        GameProp(
            cmdUid = "paid_events_17",
            titleResId = R.string.sud_rich_man_paid_events_17_title,
            drawableResId = R.drawable.ic_sud_rich_man_paid_events_17,
            descResId = R.string.sud_rich_man_paid_events_17_desc,
        ),
    )

    /**
     * Produces the display elements in a fixed order. Only the prop title depends on the lookup;
     * users and fixed texts come straight from the event.
     */
    fun buildMessages(sudCommend: LiveEvent.BelmeNexOrderSuccess): List<RichTextElement> {
        // This is a linear first-match scan over the 20 entries. A sudCmd not in the list, such as
        // "paid_events_18", gives null.
        val prop = localPropModels.firstOrNull { it.cmdUid == sudCommend.sudCmd }
        // When there is no match, the elvis operator switches to the not-supported resource, so
        // the message still renders instead of failing. The string is resolved against App.context
        // at call time, not stored in the catalog.
        val propTitle = App.context.getString(prop?.titleResId ?: R.string.sud_game_prop_not_support)
        // The elements read as: sender, " 送给 ", receiver, " 1个", title. color = -1 is the ARGB int
        // 0xFFFFFFFF. 0xFFFFA800 is larger than Int.MAX_VALUE, so Kotlin types it as a Long, and
        // toInt() keeps its low 32 bits as a negative Int with the same ARGB value. The leading
        // space in the title separates it from the quantity text.
        return arrayListOf(
            RichTextElement.UserElement(sudCommend.user),
            RichTextElement.TextElement(" 送给 "),
            RichTextElement.UserElement(sudCommend.toUser),
            RichTextElement.TextElement(content = " 1个", color = -1),
            RichTextElement.TextElement(
                content = " $propTitle",
                color = 0xFFFFA800.toInt(),
            )
        )
    }
}
