/*
 * Holds one mutable SenderState that starts as ImageAccessChecker.SenderDefaults.
 */
package app.intentsender

import app.access.ImageAccessChecker

class RequestHolder() {
    var request: ImageAccessChecker.SenderState = ImageAccessChecker.SenderDefaults
}
