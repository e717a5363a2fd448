/*
 * Wraps one HatFight entity as a value with data-class equality.
 */
package app.dorteria.model

import entity.HatFight

data class DorteRiaFightModel(val hatFight: HatFight)
