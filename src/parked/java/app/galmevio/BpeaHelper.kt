/*
 * Wraps the data types and entry token in a BpeaEntry tagged with the BPEA_ENTRY category. It then
 * binds that entry, together with the cert, on BpeaDispatcher.COMMON. Any BPEAException reaches
 * the caller. reportVideoEntry is the single-type case with "video".
 */
package app.galmevio

import com.bytedance.bpea.basics.BPEAException
import com.bytedance.bpea.basics.Cert
import com.bytedance.bpea.basics.EntryCategory
import security.BpeaEntry

class BpeaHelper {
    companion object {
        /**
         * JvmStatic lets Java callers call BpeaHelper.reportEntry directly.
         */
        @JvmStatic
        @Throws(BPEAException::class)
        fun reportEntry(cert: Cert, dataTypes: Array<String>, entryToken: String) {
            val bpeaEntry =
                buildEntry(dataTypes, entryToken, EntryCategory.BPEA_ENTRY.type)
            BpeaDispatcher.COMMON.bindObject(cert, bpeaEntry)
        }

        @JvmStatic
        @Throws(BPEAException::class)
        fun reportVideoEntry(cert: Cert, entryToken: String) {
            reportEntry(cert, arrayOf("video"), entryToken)
        }

        /**
         * Builds the entry only and reports nothing, so callers can pass any category.
         */
        fun buildEntry(
            dataTypes: Array<String>, entryToken: String, entryCategory: Int
        ): BpeaEntry {
            val entry = BpeaEntry()
            entry.setDataTypes(dataTypes)
            entry.setEntryToken(entryToken)
            entry.setEntryCategory(entryCategory)
            return entry
        }
    }
}
