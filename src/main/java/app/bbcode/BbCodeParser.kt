/*
 * Turns a BBCode-like markup string into an ordered list of RichTextElement pieces for display.
 * parse works through the string from the left. Each time, it takes the earliest known tag pair
 * from the tags set, emits the plain text before it as a TextElement, and hands the tag body to
 * parseSelfClosingTag or parsePairedTag. Both of those read attributes through parseAttributes and
 * look users and badges up in the maps the caller passes in. A known tag they reject stays as
 * literal text, while other bracketed tags are dropped, or emitted as text when unclosed.
 */
package app.bbcode

import android.graphics.drawable.Drawable
import app.bitmap.codec.ColorParser
import app.decor.Badge
import app.decor.UserProfile
import app.richtext.RichTextElement
import app.lanravel.real.App
import app.lanravel.real.R
import androidx.core.content.ContextCompat
import app.util2.DimensionUtils
import java.util.regex.Pattern

object BbCodeParser {

    /**
     * A tag kind, given by the text that opens it and the text that closes it; "[user" appears
     * twice because a user tag may be self-closing or paired.
     */
    data class Node(val startTag: String, val endTag: String)
    /**
     * Where a Node's start and end text were first found in the current remainder; the two indexes
     * are searched independently, and endIndex points at the first character of the end text.
     */
    data class IndexNode(val startIndex: Int, val endIndex: Int, val node: Node)

    /**
     * Insertion order matters, because mutableSetOf keeps it and parse breaks ties in favour of
     * the earlier entry. For example, "[user_badge badge_uuid=b1/]" also matches "[user" with "/]"
     * at the same start and end, so the "[user" node is chosen. The tag name is read again from
     * the content, so the badge is still parsed.
     */
    private val tags = mutableSetOf<Node>().also {
        it.add(Node("[user", "/]"))
        it.add(Node("[user", "[/user]"))
        it.add(Node("[user_badge", "/]"))
        it.add(Node("[user_honor_guest", "/]"))
        it.add(Node("[style", "[/style]"))
        it.add(Node("[action", "[/action]"))
        it.add(Node("[deeplink", "[/deeplink]"))
    }

    /**
     * Matches "[" followed by ASCII letters, so it finds any opening tag but never a closing one
     * like "[/b]".
     */
    private val tag_pattern by lazy { Pattern.compile("\\[[A-Za-z]+") }

    // FIXME: 写完后需要优化代码
    fun parse(bbcode: String, userMap: Map<String, UserProfile>, badgeMap: Map<String, Badge>): List<RichTextElement> {
        val elements = ArrayList<RichTextElement>()
        var str = bbcode
        // Every pass removes at least one character from the front of str, so the loop always
        // ends.
        while (str.isNotEmpty()) {
            var indexNode: IndexNode? = null
            // Picks the known tag whose start appears earliest. On a tie, such as "[user" with
            // "/]" and with "[/user]", the node whose end tag appears earliest wins; if both are
            // equal, the node added first to the set wins, because the tests are strict <.
            for (node in tags) {
                val startIndex = str.indexOf(node.startTag)
                val endIndex = str.indexOf(node.endTag)
                // Both texts must occur somewhere in str; a tag whose closing text is absent is
                // left to the regex branch below.
                if (startIndex >= 0 && endIndex >= 0) {
                    if (indexNode == null) indexNode = IndexNode(startIndex, endIndex, node)
                    if (startIndex < indexNode.startIndex || (startIndex == indexNode.startIndex && endIndex < indexNode.endIndex)) {
                        indexNode = IndexNode(startIndex, endIndex, node)
                    }
                }
            }
            if (indexNode != null) {
                // cutStr runs up to and including the chosen end text; for "hi [user user_uuid=a/]
                // x" it is "hi [user user_uuid=a/]".
                var cutStr = str.substring(0, indexNode.endIndex + indexNode.node.endTag.length)
                // 提取开始标签前的部分 (也就是普通文本部分)
                val prefix = cutStr.substringBefore(indexNode.node.startTag, "")
                if (prefix.isNotEmpty()) {
                    elements.add(RichTextElement.TextElement(prefix))
                    cutStr = cutStr.removePrefix(prefix)
                }
                val tag = indexNode.node.endTag
                // content is the tag from its start up to, but not including, the end text, such
                // as "[user user_uuid=a"; if it is empty, nothing is emitted for this span.
                val content = cutStr.substringBefore(tag, "")
                if (content.isNotEmpty()) {
                    // The handler is chosen by the end text, not by the tag name.
                    if (tag == "/]") {
                        val element = parseSelfClosingTag(content, userMap, badgeMap)
                        // A rejected tag is put back as literal text, with its "/]", so no visible
                        // input is lost.
                        if (element == null) elements.add(RichTextElement.TextElement(content + tag)) else elements.add(element)
                        cutStr.removePrefix(content + tag) // TODO: 疑似没影响
                    } else {
                        // For paired tags, content still holds the opening tag and the inner text,
                        // such as "[style color=red]Hi", without the "[/style]".
                        val element = parsePairedTag(content, userMap)
                        if (element == null) {
                            elements.add(RichTextElement.TextElement(content + tag))
                        } else {
                            elements.add(element)
                        }
                        cutStr.removePrefix(content + tag) // TODO: 疑似没影响
                    }
                }
                // 从原字符串中切除已解析的部分，准备处理剩余部分
                str = str.substring(indexNode.endIndex + indexNode.node.endTag.length)
                continue
            } else {
                // Reached only when no known start and end pair is present in str.
                val instance = tag_pattern.matcher(str)
                if (instance.find()) {
                    val tagStart = instance.group(0) ?: throw IllegalArgumentException("Required value was null.")
                    val tagTypeName = tagStart.substring(1)
                    val startTag = tagStart
                    val endTag = "[/$tagTypeName]"
                    val prefix = str.substringBefore(startTag, "")
                    if (prefix.isNotEmpty()) {
                        elements.add(RichTextElement.TextElement(prefix))
                        str = str.removePrefix(prefix)
                    }
                    // For "[b]x[/b] y", token is "[b]x", and the whole "[b]x[/b]" is removed with
                    // no element, leaving " y".
                    val token = str.substringBefore(endTag, "")
                    if (token.isNotEmpty()) {
                        str = str.removePrefix(token + endTag)
                    } else {
                        // Without a matching close, everything up to the first "/]" is dropped as
                        // a self-closing tag, again with no output.
                        val token = str.substringBefore("/]", "")
                        if (token.isNotEmpty()) {
                            str = str.removePrefix(token + "/]")
                        } else {
                            // 未闭合的标签按普通文本处理，避免死循环
                            elements.add(RichTextElement.TextElement(startTag))
                            str = str.removePrefix(startTag)
                        }
                    }
                    // Every branch above shortened str, so continuing cannot repeat the same
                    // state.
                    continue
                }
            }
            // 这是兜底
            elements.add(RichTextElement.TextElement(str))
            // Empties str to end the loop; reached only when str holds no "[letters" sequence at
            // all.
            str = str.removePrefix(str)
            continue
        }
        return elements
    }

    // TODO: 将没一个指定的错误汇总并吐给上层
    fun parsePairedTag(text: String, userMap: Map<String, UserProfile>): RichTextElement? {
        val start = text.substringAfter("]") // 得到纯文本
        val cmd = text.substringBefore(" ").substringAfter("[") // user 之类的标签
        // Null only when the attribute part is empty, as in "[style ]Hi".
        val map = parseAttributes(text.substringAfter(" ").substringBefore("]")) ?: return null
        return when (cmd) {
            "user" -> { // 左右标签
                if (start.isEmpty()) return null
                val uuid = map["user_uuid"] ?: return null
                // An unknown uuid returns null, so the raw markup is shown instead.
                val user = userMap[uuid] ?: return null // 这里不会出现空指针问题
                val pureColor = map["color"]
                // A color attribute that is present but empty counts as no color.
                val color = if (pureColor.isNullOrEmpty()) null else ColorParser.parseColor(pureColor)
                // bold is a flag: its presence alone turns bold on, whatever its value.
                val isBold = map.containsKey("bold")
                RichTextElement.UserElement(user, start, color, isBold)
            }
            "action" -> { // 左右标签
                if (start.isEmpty()) return null
                val type = map["type"] ?: return null
                val uuid = map["user_uuid"] ?: return null
                val user = userMap[uuid] ?: return null
                val pureColor = map["color"]
                val color = if (pureColor.isNullOrEmpty()) null else ColorParser.parseColor(pureColor)
                val isBold = map.containsKey("bold")
                RichTextElement.ActionElement(start, type, user, color, isBold)
            }
            "style" -> { // 左右标签
                if (start.isEmpty()) return null
                val pureColor = map["color"]
                val color = if (pureColor.isNullOrEmpty()) null else ColorParser.parseColor(pureColor)
                val isBold = map.containsKey("bold")
                // The presence of background alone selects a label, with isBold not passed on;
                // background="" still gives a label with a null background.
                if (map.containsKey("background")) {
                    val pureColor = map["background"]
                    val backgroundColor = if (pureColor.isNullOrEmpty()) null else ColorParser.parseColor(pureColor)
                    RichTextElement.LabelElement(start, color, backgroundColor)
                } else {
                    RichTextElement.TextElement(start, color, isBold)
                }
            }
            "deeplink" -> { // 左右标签
                if (start.isEmpty()) return null
                // url values may contain "=" because parseAttributes splits only on the first one,
                // but they cannot contain spaces or "]".
                val url = map["url"] ?: return null
                val pureColor = map["color"]
                val color = if (pureColor.isNullOrEmpty()) null else ColorParser.parseColor(pureColor)
                val isBold = map.containsKey("bold")
                RichTextElement.DeeplinkElement(start, url, color, isBold)
            }
            else -> null
        }
    }

    /**
     * Hands out the same lazily compiled pattern that parse uses.
     */
    fun getTagPattern(): Pattern {
        return tag_pattern
    }

    /**
     * Receives content without the trailing "/]", such as "[user_badge badge_uuid=b1 mini_mode";
     * everything after the first space is parsed as attributes.
     */
    fun parseSelfClosingTag(text: String, userMap: Map<String, UserProfile>, badgeMap: Map<String, Badge>): RichTextElement? {
        val cmd = text.substringBefore(" ").substringAfter("[") // user 之类的标签
        val map = parseAttributes(text.substringAfter(" ")) ?: return null
        return when (cmd) {
            "user_badge" -> { // 自闭合标签
                val badgeUuid = map["badge_uuid"] ?: return null
                val badge = badgeMap[badgeUuid] ?: return null
                val miniMode = map.containsKey("mini_mode")
                RichTextElement.UserBadgeElement(badge, miniMode)
            }
            "user" -> {
                val uuid = map["user_uuid"] ?: return null
                val user = userMap[uuid] ?: return null // 这里不会出现空指针问题
                val pureColor = map["color"]
                val color = if (pureColor.isNullOrEmpty()) null else ColorParser.parseColor(pureColor)
                val isBold = map.containsKey("bold")
                // A self-closing user tag has no inner text, so no label is passed.
                RichTextElement.UserElement(user, null, color, isBold)
            }
            "user_honor_guest" -> {
                val level = map["level"] ?: return null
                // Any level other than "level_2" or "level_3", including "", falls back to the
                // level 1 drawable.
                val drawable: Drawable? = ContextCompat.getDrawable(App.getContext(), when {
                    level == "level_2" -> R.drawable.ic_live_honor_guest_user_level_2
                    level == "level_3" -> R.drawable.ic_live_honor_guest_user_level_3
                    else -> R.drawable.ic_live_honor_guest_user_level_1
                })
                // If getDrawable returns null, the tag is rejected and parse shows it as text.
                if (drawable != null) {
                    drawable.setBounds(0, 0, DimensionUtils.dpToPxInt(65), DimensionUtils.dpToPxInt(20))
                    RichTextElement.ImageElement(drawable)
                } else {
                    null
                }
            }
            else -> null
        }
    }

    // 解析标签里的属性
    fun parseAttributes(tagContent: String?): Map<String, String>? {
        // Both tag parsers treat this null as a rejected tag.
        if (tagContent.isNullOrEmpty()) return null
        val attributes = LinkedHashMap<String, String>() // 使用LinkedHashMap保证顺序
        // 略显唐突的处理，需要校验
        val parts = tagContent.split(" ")
        for (part in parts) {
            val keyValue = part.split("=", limit = 2) // 防止URL里有等号
            if (keyValue.isEmpty()) continue
            if (keyValue.size > 1) {
                val key = keyValue[0]
                // 去掉值两边的双引号
                val value = keyValue[1].removePrefix("\"").removeSuffix("\"")
                // A repeated key overwrites the earlier value but keeps its first position in the
                // map.
                attributes[key] = value
            } else {
                // 布尔属性处理
                val key = keyValue[0]
                val value = ""
                // For example, "bold" becomes "bold" -> "", which callers test with containsKey.
                attributes[key] = value
            }
        }
        return attributes
    }


}
