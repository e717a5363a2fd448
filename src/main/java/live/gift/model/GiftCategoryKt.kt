/*
 * Joins each category's uuid and title into one string and passes it through md5Hex, giving one
 * key for the whole list.
 */
package live.gift.model

import app.gift.model.GiftCategoryList
import app.util2.md5Hex

fun GiftCategoryList.categoriesUuid(): String {
    val imgCats = categories.fold(StringBuilder()) { acc, category ->
        acc.append(category.uuid + "_" + category.title)
    }.toString()
    return imgCats.md5Hex()
}
