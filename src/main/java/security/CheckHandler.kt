/*
 * Internal contract that checks a Cert against a BpeaEntry and yields a CheckResult.
 */
package security

import com.bytedance.bpea.basics.BPEAException
import com.bytedance.bpea.basics.Cert

internal interface CheckHandler {
    @Throws(BPEAException::class)
    fun check(cert: Cert, context: BpeaEntry): CheckResult
}
