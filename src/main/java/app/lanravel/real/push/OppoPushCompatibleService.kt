/*
 * Adds nothing to the push SDK's compatible data-message callback service; all behaviour is
 * inherited.
 */
package app.lanravel.real.push

import com.heytap.msp.push.service.CompatibleDataMessageCallbackService

class OppoPushCompatibleService : CompatibleDataMessageCallbackService()
