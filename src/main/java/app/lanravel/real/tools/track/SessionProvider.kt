/*
 * Makes session ids as the decimal text of one random Int from this SecureRandom, so an id can be
 * negative.
 */
package app.lanravel.real.tools.track

import java.security.SecureRandom

class SessionProvider : SecureRandom(){
    fun newSession() = nextInt().toString()
}
