/*
 * Inherits all behaviour from the push SDK's data-message callback service, adding nothing.
 */
package app.lanravel.real.push

import com.heytap.msp.push.service.DataMessageCallbackService

class OppoPushService : DataMessageCallbackService()
