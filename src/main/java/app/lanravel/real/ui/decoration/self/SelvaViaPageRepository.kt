/*
 * Loads pages of the user's own decorations of one type, resolving each page entry through its
 * record to a decoration, and keeps the selected decoration from reset loads or from local calls.
 */
package app.lanravel.real.ui.decoration.self

import app.decor.Decoration
import app.lanravel.real.network.api.DecorationApi
import kotlinx.coroutines.flow.map
import lazyload.PageResult

class SelvaViaPageRepository(_type: String) {
    private val type = _type

    var selectedDecoration: Decoration? = null
        private set
    var bindSelected = false

    suspend fun fetchData(cursor: String?, isRest: Boolean) = DecorationApi.selfDecorations(type, cursor)
        .map { res ->
            val decorationMap = res.decorations.associateBy { it.uuid }
            val recordMap = res.records
                .asSequence()
                .onEach {
                    // Copies the record's expiry onto its decoration; if several records point at
                    // one decoration, the last one wins.
                    decorationMap[it.decorationUuid]?.internalExpireTime = it.expireTime
                }
                .associateBy { it.uuid }

            if (isRest) {
                // Only reset loads replace the selection, from the server's selected uuid.
                selectedDecoration = decorationMap[res.selectedDecorationUuid]
                bindSelected = true
            }

            // Page ids with no matching record or decoration are dropped, so a page can come back
            // shorter.
            val target = res.page.list.mapNotNull {
                recordMap[it]?.let { record -> decorationMap[record.decorationUuid] }
            }
            PageResult(target, res.page.cursor, res.page.hasMore)
        }

    fun setupSelectedDecoration(decoration: Decoration?) {
        selectedDecoration = decoration
    }
}
