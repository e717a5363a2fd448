/*
 * Passes a certificate, which may be null, to BpeaHelper.checkCert under a separate event name for
 * camera open and camera close. Both methods are static for Java callers and declare
 * BPEAException.
 */
package camera

import app.galmevio.BpeaHelper
import com.bytedance.bpea.basics.BPEAException
import com.bytedance.bpea.basics.Cert

class CameraEventReporter {
    companion object {
        @JvmStatic
        @Throws(BPEAException::class)
        fun reportCameraOpen(cert: Cert?) {
            BpeaHelper.checkCert(cert, "camera_open")
        }

        @JvmStatic
        @Throws(BPEAException::class)
        fun reportCameraClose(cert: Cert?) {
            BpeaHelper.checkCert(cert, "camera_close")
        }
    }
}
